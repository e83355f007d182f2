package com.telnelia.whitelabelblank.view.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ua.com.evos.taxi7979.R

/**
 * Row with a label from android:text and a value set by code. Taps reach the row listener only
 * while editing is enabled (the default), which also shows the edit icon.
 */
class MenuItemCustomView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val labelView: TextView = View.inflate(context, R.layout.view_menu_item_custom, this)
        .findViewById(R.id.view_menu_item_label)
    private val valueView: TextView = findViewById(R.id.view_menu_item_value)
    private val editIcon: ImageView = findViewById(R.id.view_menu_item_edit)

    var value: String?
        get() = valueView.text.toString()
        set(value) {
            valueView.text = value
        }

    init {
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        try {
            labelView.text = attributes.getText(0)
        } finally {
            attributes.recycle()
        }
    }

    fun setOnRowClickListener(listener: (View) -> Unit) {
        setOnClickListener { if (editIcon.visibility == View.VISIBLE) listener(it) }
    }

    fun setEditEnabled(enabled: Boolean) {
        editIcon.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
