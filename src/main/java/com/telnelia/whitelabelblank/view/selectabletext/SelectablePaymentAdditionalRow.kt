/*
 * A compound row showing the chosen payment method next to an "additional options" area, built
 * from a layout inflated in the constructor. Clicks on the label and on the additional area are
 * forwarded to whatever Listener is set at click time, and do nothing before setListener. The
 * additional area's trailing icon switches between a chevron and a count badge.
 * setCorporateAccount must come before setPaymentTypeData for a corporate account's name to show.
 */
package com.telnelia.whitelabelblank.view.selectabletext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.use
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.network.responses.CorporateAccount
import com.telnelia.whitelabelblank.utils.CardNumbers
import ua.com.evos.taxi7979.R

class SelectablePaymentAdditionalRow : ConstraintLayout {

    private lateinit var tvPaymentType: TextView
    private lateinit var tvAdditional: TextView
    private lateinit var clAdditional: ConstraintLayout
    private lateinit var tvAddOptionsNumber: TextView
    private var listener: Listener? = null
    private var corporateAccount: CorporateAccount? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Views are inflated first because the styled text below is written into tvPaymentType.
        initViews()
        // Index 0 is the styleable's first attribute; when present it sets the initial label text,
        // and use recycles the array afterwards.
        context.obtainStyledAttributes(
            attrs,
            com.telnelia.whitelabelblank.R.styleable.SelectablePaymentAdditionalRow,
            0,
            0
        )
            .use { styledAttributesArray ->
                if (styledAttributesArray.hasValue(0)) {
                    tvPaymentType.text = styledAttributesArray.getText(0)
                }
            }
    }

    private fun initViews() {
        ViewGroup.inflate(context, R.layout.item_payment_additional_selectable_row, this)
        tvPaymentType = findViewById(R.id.tvPaymentTypeLabel)
        tvAdditional = findViewById(R.id.tvAdditional)
        clAdditional = findViewById(R.id.clAdditional)
        tvAddOptionsNumber = findViewById(R.id.tvAddOptionsNumber)
        // The listener is looked up at click time, so it may be set after construction.
        tvPaymentType.setOnClickListener { listener?.onPaymentTypeClick() }
        clAdditional.setOnClickListener { listener?.onAdditionalClick() }
    }

    fun showAdditionalChevron() {
        tvAdditional.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.selector_additional_chevron,
            0
        )
        // The chevron and the count badge are exclusive: this hides the badge, and
        // setAddOptionsNumber removes the chevron.
        tvAddOptionsNumber.visibility = View.GONE
    }

    fun showPaymentType() {
        tvPaymentType.visibility = View.VISIBLE
    }

    fun setAddOptionsNumber(num: Int) {
        tvAddOptionsNumber.visibility = View.VISIBLE
        tvAddOptionsNumber.text = num.toString()
        tvAdditional.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    fun setCorporateAccount(corporateAccount: CorporateAccount?) {
        this.corporateAccount = corporateAccount
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setPaymentTypeData(payTypeData: PayType) {
        // Stays 0, meaning no start icon, for every type except card.
        var iconRes = 0
        when (payTypeData.type) {
            PayType.OrderType.BONUS -> {
                tvPaymentType.text = this.context.getString(R.string.bonuses)
            }
            PayType.OrderType.CORPORATE -> {
                // Without an account or name, the label keeps its previous text.
                corporateAccount?.name?.let { tvPaymentType.text = it }
            }
            PayType.OrderType.CARD -> {
                tvPaymentType.text = CardNumbers.getFirstFour(payTypeData.cardNumber)
                iconRes = CardNumbers.getCardIconRes(payTypeData.cardNumber)
            }
            else -> {
                // Any type other than bonus, corporate or card is labelled as cash.
                tvPaymentType.text = this.context.getString(R.string.cash)
            }
        }
        // The end chevron is applied again on every call, alongside the card icon or none.
        tvPaymentType.setCompoundDrawablesWithIntrinsicBounds(
            iconRes,
            0,
            R.drawable.selector_additional_chevron,
            0
        )
    }

    interface Listener {
        fun onPaymentTypeClick()
        fun onAdditionalClick()
    }

}
