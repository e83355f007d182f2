/*
 * Shows an order's car description with an optional call button that dials the number taken from
 * the order's note. The dialer is injected whenever a child view is added, which happens while the
 * constructor inflates the layout. setData both fills the text and decides whether the button is
 * shown.
 */
package com.telnelia.whitelabelblank.view.order.info.items

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialing.android.ContextPhoneDialer
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.view.order.info.OrderInfoView
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class CarInfoView : ConstraintLayout, OrderInfoView {

    @Inject
    lateinit var callUseCase: ContextPhoneDialer

    private val callButton: ImageView
    private var phoneNumber: String? = null
    /**
     * Only the two-argument constructor sets this, after the one-argument constructor has inflated
     * the layout and wired the click listener.
     */
    private var showCallButton = false

    constructor(
        context: Context,
        showCallButton: Boolean
    ) : this(context) {
        this.showCallButton = showCallButton
    }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_view_order_info_car_info, this)
        callButton = findViewById(R.id.item_view_order_info_car_buttonCall)

        callButton.setOnClickListener {
            val context = context
            if (context is AppCompatActivity) {
                // phoneNumber stays null until setData runs, and a context that is not an
                // AppCompatActivity makes the click do nothing.
                callUseCase.dial(phoneNumber)
            }
        }
    }

    /**
     * Called for each child added, including the children inflated in the constructor, so
     * injection may run several times.
     */
    override fun onViewAdded(view: View) {
        super.onViewAdded(view)
        // Injects dependencies through the application component
        (getContext().applicationContext as MainApplication)
            .allOrdersComponent
            .inject(this)
    }

    override fun setData(order: Order) {
        val textView = findViewById<TextView>(R.id.item_view_order_info_car_info_text)
        textView.text = order.carDescription
        phoneNumber = order.note

        // The button is visible only when the order has a note and the view was built with
        // showCallButton; otherwise it is hidden again.
        if (order.hasNote() && showCallButton) {
            callButton.visibility = View.VISIBLE
        } else {
            callButton.visibility = View.GONE
        }
    }

    override fun setVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden item takes no layout space.
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
