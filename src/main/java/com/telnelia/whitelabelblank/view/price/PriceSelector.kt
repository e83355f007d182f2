/*
 * A price stepper view that only displays and forwards. Its minus and plus buttons call the
 * presenter, and the presenter draws through the PricePresenter.View setters. bindView runs on
 * every attach and on reset, and detachView runs on detach. PriceModel describes a store of the
 * price and the added cost, each a BehaviorSubject that hands a new subscriber its latest value.
 */
package com.telnelia.whitelabelblank.view.price

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.model.order.PayType
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * Price with "−" and "+" steps. On the new-order screen it injects its own presenter over the
 * draft; a host that sets presenter before the view is attached (AddPriceDialog) keeps its own.
 */
class PriceSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), PricePresenter.View {

    @Inject
    internal lateinit var presenter: PricePresenter

    override var changeCostAllowed = true

    private val minusButton: View
    private val priceText: TextView
    private val addPriceText: TextView
    private val recommendedText: View
    private val paymentIcon: ImageView

    init {
        View.inflate(context, R.layout.view_price_selector, this)
        minusButton = findViewById(R.id.priceMinus)
        priceText = findViewById(R.id.priceText)
        addPriceText = findViewById(R.id.priceAddText)
        recommendedText = findViewById(R.id.priceRecommended)
        paymentIcon = findViewById(R.id.pricePayment)
        // The click lambdas read presenter only when tapped, so it may be set or injected after
        // init. A tap before any presenter exists would throw
        // UninitializedPropertyAccessException.
        minusButton.setOnClickListener { presenter.decreasePrice() }
        findViewById<View>(R.id.pricePlus).setOnClickListener { presenter.increasePrice() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Injects only if no presenter is set yet, so one set by the host or injected on an
        // earlier attach is kept across reattaches.
        if (!::presenter.isInitialized) {
            (context.applicationContext as MainApplication).newOrderComponent.inject(this)
        }
        presenter.bindView(this)
    }

    override fun onDetachedFromWindow() {
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    /**
     * Binding again redraws the price from the model.
     */
    fun reset() {
        presenter.bindView(this)
    }

    override fun setPrice(price: Double) {
        // The price is the format argument of general_cash_name_formatter.
        priceText.text = context.getString(R.string.general_cash_name_formatter, price)
    }

    override fun setMinusEnabled(enabled: Boolean) {
        minusButton.isEnabled = enabled
    }

    override fun setAddPrice(addPrice: Double) {
        // Zero hides the text, but it is still set, and for 15.0 it shows "+" followed by the
        // formatted 15.0.
        addPriceText.visibility = if (addPrice == 0.0) View.GONE else View.VISIBLE
        addPriceText.text = "+" + context.getString(R.string.general_cash_name_formatter, addPrice)
    }

    override fun setPayType(payType: PayType?) {
        // A null pay type or any other order type gives 0, which clears the icon and hides the
        // view.
        val icon = when (payType?.orderType) {
            PayType.OrderType.BONUS -> R.drawable.ic_bonus
            PayType.OrderType.CARD -> R.drawable.payment_icon_ac
            PayType.OrderType.CORPORATE -> R.drawable.work_button_default
            else -> 0
        }
        paymentIcon.setImageResource(icon)
        paymentIcon.visibility = if (icon == 0) View.GONE else View.VISIBLE
    }

    override fun setCalcWithRecAddCost(calc: Boolean) {
        // Shows the recommended-cost mark only while the price is calculated with the recommended
        // added cost.
        recommendedText.visibility = if (calc) View.VISIBLE else View.GONE
    }

    /**
     * setPrice sets the whole price; setAddPrice adds a step (negative to take it back) to the
     * added cost.
     */
    interface PriceModel {
        fun getPriceObservable(): BehaviorSubject<Double>
        fun getAdditionalCostObservable(): BehaviorSubject<Double>
        fun setPrice(price: Double)
        fun setAddPrice(addPrice: Double)
    }
}
