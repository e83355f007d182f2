/*
 * Shows an order's rating as a row of stars and, when the order has a promo code, a checkbox with
 * the code's text that toggles a bottom panel. The stars are built once in the constructor, and
 * setData only updates their rating and the checkbox. Each call to setData leaves untouched
 * whatever it has no data for.
 */
package com.telnelia.whitelabelblank.view.order.info.items

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.utils.LegacyDrawableHelper
import com.telnelia.whitelabelblank.utils.RatingStars
import com.telnelia.whitelabelblank.view.order.info.OrderInfoView
import ua.com.evos.taxi7979.R

class RatingView : ConstraintLayout, OrderInfoView {
    private val starsLayout: LinearLayout
    private  val commentSwitch: CheckBox
    private val commentText: TextView
    private val bottomPanel: LinearLayout

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_view_order_info_rating, this)

        starsLayout = findViewById(R.id.item_view_order_info_rating_starts_linearLayout)
        commentSwitch = findViewById(R.id.item_view_order_info_rating_comment_switch)

        LegacyDrawableHelper.applyLegacyCheckBoxStyle(commentSwitch)

        commentText = findViewById(R.id.item_view_order_info_rating_comment_text)
        bottomPanel = findViewById(R.id.item_view_order_info_rating_bottom_Panel)

        // Builds the stars once here, before setData can call setRating on the same layout.
        RatingStars.createStars(starsLayout, context)

        // Checking the box hides the bottom panel, and unchecking shows it again.
        commentSwitch.setOnCheckedChangeListener { _, isChecked ->
            bottomPanel.visibility = if (isChecked) GONE else VISIBLE
        }
    }

    override fun setData(order: Order) {
        // Without a rating the stars keep their previous one; a null rating sets 0.
        if (order.hasRating()) {
            RatingStars.setRating(starsLayout, order.rating ?: 0)
        }

        if (order.hasPromoCode()) {
            commentSwitch.visibility = VISIBLE
            // commentText is only written when a promo code exists, so without one it keeps any
            // earlier text.
            commentText.text = order.promoCode
        } else {
            commentSwitch.visibility = GONE
        }
    }

    override fun setVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden rating takes no layout space.
        setVisibility(if (visible) View.VISIBLE else GONE)
    }

}
