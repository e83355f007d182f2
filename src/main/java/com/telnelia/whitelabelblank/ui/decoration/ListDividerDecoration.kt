/*
 * Draws the theme's list divider under each laid-out RecyclerView child. The side insets are given
 * in dp and converted to pixels once, at construction.
 */
package com.telnelia.whitelabelblank.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView

class ListDividerDecoration(context: Context, insetLeft: Float = 0f, insetRight: Float = 0f, private val showLastDivider: Boolean = false) :
    RecyclerView.ItemDecoration() {
    private val divider: Drawable?
    private val insetLeft: Int
    private val insetRight: Int
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + insetLeft
        val right = parent.width - parent.paddingRight - insetRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // The last attached child gets no divider unless showLastDivider is set. That is the
            // last child currently laid out, not necessarily the adapter's last item.
            if (i == childCount - 1 && !showLastDivider) {
                break
            }
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin and is as tall as the drawable.
            // For example, bottom 200, margin 8 and height 2 give bounds 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    init {
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)
        a.recycle()
        // For example, 16dp at density 2.0 becomes 32 px, and toInt truncates any fraction.
        this.insetLeft = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, insetLeft, context.resources.displayMetrics
        ).toInt()
        this.insetRight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, insetRight, context.resources.displayMetrics
        ).toInt()
    }
}
