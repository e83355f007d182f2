// Stand-in for the discrete-scrollview library (not served): a horizontal RecyclerView that snaps one item to the centre and reports the current item.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

open class DiscreteScrollView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val listeners = mutableListOf<OnItemChangedListener>()
    private val snapHelper = PagerSnapHelper()
    private var current = NO_POSITION
    private var laidOut = false

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        clipToPadding = false
        snapHelper.attachToRecyclerView(this)
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener) {
        listeners += listener
    }

    fun removeItemChangedListener(listener: OnItemChangedListener) {
        listeners -= listener
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        if (position != current) {
            current = position
            if (laidOut) notifyCurrent()
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        layoutManager?.startSmoothScroll(object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
                (boxStart + boxEnd - viewStart - viewEnd) / 2
        }.apply { targetPosition = position })
    }

    /** The first layout pads the sides so the first and last items can reach the centre, and reports the current item. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val child = getChildAt(0)
        if (!laidOut && child != null) {
            laidOut = true
            if (current == NO_POSITION) current = 0
            post {
                val pad = (width - child.width) / 2
                setPadding(pad, paddingTop, pad, paddingBottom)
                scrollToPosition(current)
            }
            notifyCurrent()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val view = if (state == SCROLL_STATE_IDLE) snapHelper.findSnapView(layoutManager) else null
        val position = view?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        if (position != NO_POSITION && position != current) {
            current = position
            notifyCurrent()
        }
    }

    private fun notifyCurrent() {
        val position = current
        post { listeners.toList().forEach { it.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position) } }
    }

    fun interface OnItemChangedListener {
        fun onCurrentItemChanged(viewHolder: ViewHolder?, adapterPosition: Int)
    }
}
