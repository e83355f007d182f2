/*
 * Builds a row of five star images in a LinearLayout and shows a rating by highlighting stars.
 * Each star's tag holds its position from 1 to 5. setRating compares those tags with the rating
 * and then stores the rating in the layout's own tag, where the current value can be read back.
 */
package com.telnelia.whitelabelblank.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ua.com.evos.taxi7979.R

object RatingStars {
    fun createStars(layout: LinearLayout, context: Context?, clickable: Boolean = false) {
        // Clearing first keeps repeated calls from stacking more than five stars.
        layout.removeAllViews()
        for (i in 1..5) {
            val star = ImageView(context)
            star.setImageResource(R.drawable.ic_star_unselected)
            star.adjustViewBounds = true
            star.tag = i
            layout.addView(star)
            if (clickable)
                star.setOnClickListener { v -> onStarClicked(layout, v) }
        }
    }

    private fun onStarClicked(layout: LinearLayout, v: View) {
        if (v.tag is Int) {
            val i = v.tag as Int
            setRating(layout, i)
        }
    }

    fun setRating(layout: LinearLayout, rating: Int) {
        val count = layout.childCount
        if (count > 0)
            for (i in 0 until count) {
                val star = layout.getChildAt(i)
                if (star is ImageView) {
                    val num = star.tag
                    if (num is Int) {
                        // With rating 3, the stars tagged 1 to 3 are selected and 4 to 5 are
                        // unselected; a rating of 0 unselects all.
                        if (num <= rating)
                            star.setImageResource(R.drawable.ic_star_selected)
                        else
                            star.setImageResource(R.drawable.ic_star_unselected)
                    }
                }
            }
        layout.tag = rating
    }
}
