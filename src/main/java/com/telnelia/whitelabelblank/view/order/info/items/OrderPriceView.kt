/*
 * Renders an order's price, any added cost, a payment-type icon and an edit-price button, and
 * opens either the add-price dialog or an error dialog from that button. bindOrder does all of
 * this in one pass. It ends by choosing the button's look and click listener from the error code
 * and the order's change-cost flags. A read-only instance hides the added cost and the button. The
 * view binding and the last add-price dialog are shared state, released when the view leaves the
 * window.
 */
package com.telnelia.whitelabelblank.view.order.info.items

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.databinding.PriceViewBinding
import com.telnelia.whitelabelblank.dialogs.ResourceErrorDialog
import com.telnelia.whitelabelblank.lookingforcar.AddPriceDialog
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.utils.AddCostErrorMapper
import com.telnelia.whitelabelblank.view.order.info.OrderInfoView
import com.telnelia.whitelabelblank.view.order.info.OrderPriceListener
import ua.com.evos.taxi7979.R

class OrderPriceView : LinearLayoutCompat, OrderInfoView, OrderPriceListener {

    /**
     * Set in the constructor and cleared in onDetachedFromWindow; getBinding asserts it is
     * non-null, so the view must not be bound again after detaching.
     */
    private var binding: PriceViewBinding? = null

    private var orderUid: String? = ""

    private var readOnly = false

    /**
     * Only the most recently opened dialog is kept, so detaching dismisses that one.
     */
    private var addPriceDialog: AddPriceDialog? = null

    private val getBinding: PriceViewBinding
        get() = binding!!

    constructor(context: Context) : super(context) {
        binding = PriceViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, readOnly: Boolean) : this(context) {
        this.readOnly = readOnly
        if (readOnly) {
            // Only the suffix alignment changes here; hiding the added cost and edit button
            // follows from readOnly in bindOrder.
            getBinding.tvPriceSuffix.gravity = Gravity.END
        }
    }

    override fun bindOrder(order: Order, errorCode: Int) {
        orderUid = order.orderUid

        getBinding.tvPriceLabel.setText(if (order.isPrepaid) R.string.rate else R.string.cost)
        // Drops the fraction, so a price of 125.9 shows as 125.
        getBinding.tvPrice.text = Integer.toString(order.price.toInt())

        // Added costs of 0.01 or less, and NaN, count as none. The hint shows the whole-number part,
        // so 7.8 formats as 7.
        if (readOnly || !(order.addCost > 0.01)) {
            getBinding.tvAddPrice.visibility = View.GONE
        } else {
            getBinding.tvAddPrice.visibility = View.VISIBLE
            val format = context.getString(R.string.view_price_selector_add_price_pattern)
            val addPriceStr = format.format(order.addCost.toInt())
            getBinding.tvAddPrice.text = addPriceStr
        }

        when {
            // Bonus is checked first, so a bonus order gets the bonus icon whatever its corporate
            // account id.
            order.paymentLabel.orderType == PayType.OrderType.BONUS -> {
                getBinding.ivPayment.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_bonus)
                )
                getBinding.ivPayment.visibility = View.VISIBLE
            }
            // This must stay above the plain CARD branch, or it could never match. CARD with a
            // corporate account id and CORPORATE share one drawable.
            order.paymentLabel.orderType == PayType.OrderType.CARD
                    && order.corporateAccountId >= 0 -> {
                getBinding.ivPayment.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.work_button_default)
                )
                getBinding.ivPayment.visibility = View.VISIBLE
            }
            order.paymentLabel.orderType == PayType.OrderType.CARD -> {
                getBinding.ivPayment.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.payment_icon_ac)
                )
                getBinding.ivPayment.visibility = View.VISIBLE
            }
            order.paymentLabel.orderType == PayType.OrderType.CORPORATE -> {
                getBinding.ivPayment.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.work_button_default)
                )
                getBinding.ivPayment.visibility = View.VISIBLE
            }
            else -> {
                // Any other payment type shows no icon.
                getBinding.ivPayment.visibility = View.GONE
            }
        }

        // Runs on every bind, so the edit button's click listener is replaced each time and the
        // latest order decides which dialog opens.
        updatePriceButton(errorCode, order)
    }

    /**
     * A nonzero errorCode wins and shows that error. Otherwise an order whose cost may change unlocks the add-price
     * dialog, and any other order stays locked with an error AddCostErrorMapper picks from
     * changeCostNotAllowedReason.
     */
    private fun updatePriceButton(errorCode: Int, order: Order) {
        if (readOnly) {
            // A read-only view hides the button and sets no click listener at all.
            getBinding.ibPriceEdit.visibility = View.GONE
        } else {
            getBinding.ibPriceEdit.visibility = View.VISIBLE
            if (errorCode != 0) {
                setLocked(getBinding.ibPriceEdit)
                setupErrorDialogOnClick(errorCode)
            } else if (order.isChangeCostAllowed) {
                setUnlocked(getBinding.ibPriceEdit)
                setupAddPriceDialogOnClick(order)
            } else {
                setLocked(getBinding.ibPriceEdit)
                setupErrorDialogOnClick(AddCostErrorMapper.getErrorStringRes(order.changeCostNotAllowedReason))
            }
        }
    }

    private fun setLocked(imageButton: ImageView) {
        imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.edit_price_button_disabled))
    }

    private fun setUnlocked(imageButton: ImageView) {
        imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.edit_price_button))
    }

    private fun setupAddPriceDialogOnClick(order: Order) {
        getBinding.ibPriceEdit.setOnClickListener {
            val context = context
            if (context is AppCompatActivity) {
                addPriceDialog = AddPriceDialog().apply {
                    // orderUid is read at click time, so it is the uid from the latest bindOrder,
                    // while the change-cost flags come from the order captured when the listener
                    // was set.
                    orderUid = this@OrderPriceView.orderUid
                    setPriceInfo(order.isChangeCostAllowed, order.changeCostNotAllowedReason)

                    // Shown with a null tag; clicks while the context is not an AppCompatActivity
                    // open nothing.
                    show(context.supportFragmentManager, null)
                }
            }
        }
    }

    /**
     * errorCode here is a string resource id shown by ResourceErrorDialog, not a numeric code.
     */
    private fun setupErrorDialogOnClick(@StringRes errorCode: Int) {
        getBinding.ibPriceEdit.setOnClickListener {
            val context = context
            if (context is AppCompatActivity) {
                ResourceErrorDialog(errorCode).show(context.supportFragmentManager, null)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses only a dialog that is still added to a fragment manager.
        if (addPriceDialog != null && addPriceDialog!!.isAdded) {
            addPriceDialog!!.dismiss()
        }

        binding = null
    }

    override fun setVisibility(visible: Boolean) {
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Left empty; this view is filled through bindOrder instead.
     */
    override fun setData(data: Order) {
        //empty
    }
}
