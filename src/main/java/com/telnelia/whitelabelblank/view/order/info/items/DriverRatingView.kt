/*
 * Shows the order's crew rating as text in a small inflated layout, refreshed on each setData
 * call.
 */
package com.telnelia.whitelabelblank.view.order.info.items

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.view.order.info.OrderInfoView
import java.util.Locale
import ua.com.evos.taxi7979.R

class DriverRatingView : ConstraintLayout, OrderInfoView {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_view_order_info_driver_rating, this)
    }

    override fun setData(order: Order) {
        val textView: TextView = findViewById(R.id.item_view_order_driver_rating_text)
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and two
        // decimals round, so 4.856 shows as 4.86.
        textView.text = String.format(Locale.US, "%.2f", order.crewRating)
    }

    override fun setVisibility(visible: Boolean) {
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
