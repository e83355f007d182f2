/*
 * On API level 20 and below, replaces the button drawable with an empty StateListDrawable, for a
 * CheckBox or for each RadioButton directly inside a RadioGroup. An empty StateListDrawable has no
 * states to draw. On newer versions both calls do nothing.
 */
package com.telnelia.whitelabelblank.utils

import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup

object LegacyDrawableHelper {

    fun applyLegacyCheckBoxStyle(checkBox: CheckBox) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            checkBox.buttonDrawable = StateListDrawable()
        }
    }

    fun applyLegacyRadioGroupStyle(radioGroup: RadioGroup) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            return
        }
        // Only direct children are visited, so radio buttons nested inside other layouts are left
        // unchanged.
        for (i in 0 until radioGroup.childCount) {
            val v = radioGroup.getChildAt(i)
            if (v is RadioButton) {
                v.buttonDrawable = StateListDrawable()
            }
        }
    }

}
