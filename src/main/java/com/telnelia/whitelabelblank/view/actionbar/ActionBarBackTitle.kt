/*
 * Custom action bar with a back button, a title and a menu button, all found in an inflated
 * layout. The title can come from an XML attribute read at construction. Callers then wire the
 * button clicks, the menu icon and its visibility through setters.
 */
package com.telnelia.whitelabelblank.view.actionbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.telnelia.whitelabelblank.Styleable
import ua.com.evos.taxi7979.R

class ActionBarBackTitle(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Inflating with this view as root attaches the layout, so the findViewById calls in the next
     * properties find the buttons; this property must stay first.
     */
    private val titleView: TextView = View.inflate(context, R.layout.view_action_bar_back_title, this)
        .findViewById(R.id.action_bar_text_view_title)
    private val backButton: ImageButton = findViewById(R.id.action_bar_image_button_back)
    private val menuButton: ImageButton = findViewById(R.id.action_bar_menu_button)

    init {

        val attributes = context.obtainStyledAttributes(attrs, Styleable.ActionBarBackTitle, 0, 0)
        try {
            // Index 0 is the first attribute of Styleable.ActionBarBackTitle; without a value the
            // title stays as inflated.
            if (attributes.hasValue(0)) {
                titleView.text = attributes.getString(0)
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading it throws.
            attributes.recycle()
        }
    }

    fun setMenuButtonIcon(drawable: Drawable?) {
        menuButton.setImageDrawable(drawable)
    }

    fun setMenuButtonVisibility(visibility: Int) {
        menuButton.visibility = visibility
    }

    fun setOnBackButtonClickListener(listener: View.OnClickListener) {
        backButton.setOnClickListener(listener)
    }

    fun setOnMenuButtonClickListener(listener: View.OnClickListener) {
        menuButton.setOnClickListener(listener)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
