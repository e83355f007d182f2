/*
 * Builds radio buttons for picking a pay type and reads the chosen type back from a RadioGroup.
 * Each button carries its PayType as its tag, which getCheckedPayType looks for.
 */
package com.telnelia.whitelabelblank.mvp.profile.cards

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.telnelia.whitelabelblank.model.order.PayType
import ua.com.evos.taxi7979.R

object RadioButtonFactory {
  fun createButton(context: Context,
                   text: String,
                   drawableStart: Int,
                   payTag: PayType,
                   drawableLeft: Int? = null): RadioButton = RadioButton(context).apply {
    TextViewCompat.setTextAppearance(this, R.style.General_CardText)
    background = null
    // Sizes use the system density: 52 dp height and 16 dp drawable padding, so at density 2.0 a
    // button is 104 px tall with 32 px padding.
    layoutParams = RadioGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, (52 * Resources.getSystem().displayMetrics.density).toInt()
    )
    compoundDrawablePadding = (16 * Resources.getSystem().displayMetrics.density).toInt()
    tag = payTag
    this.text = text
    // When given, drawableLeft replaces the standard radio indicator.
    drawableLeft?.let { buttonDrawable = ContextCompat.getDrawable(context, it) }
    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    layoutDirection = View.LAYOUT_DIRECTION_RTL
    setCompoundDrawablesWithIntrinsicBounds(drawableStart, 0, 0, 0)
  }
  
  fun getCheckedPayType(radioGroup: RadioGroup): PayType {
    // Children are scanned in order, and the first checked RadioButton tagged with a PayType wins;
    // if none is checked, cash is returned.
    for (i in 0 until radioGroup.childCount) {
      val button = radioGroup.getChildAt(i)
      if (button is RadioButton && button.tag is PayType) {
        val check = button.isChecked
        if (check) return button.tag as PayType
      }
    }
    return PayType.PayTypeCash.cash()
  }
}
