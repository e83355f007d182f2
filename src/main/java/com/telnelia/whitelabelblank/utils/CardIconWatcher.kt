/*
 * After each text change, sets the left compound drawable of a card-number field to the brand icon
 * that CardNumbers picks for the current text. The other three drawables are kept as they were
 * when the watcher was built.
 */
package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.content.ContextCompat

class CardIconWatcher(
    private val edit: EditText
) : TextWatcher {

    /**
     * Captured once, in left, top, right, bottom order, so top, right or bottom drawables set
     * later are overwritten on the next edit.
     */
    private var originalDrawables = edit.compoundDrawables

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(editable: Editable) {
        val iconRes = CardNumbers.getCardIconRes(editable.toString())
        val icon = ContextCompat.getDrawable(edit.context, iconRes)

        edit.setCompoundDrawablesWithIntrinsicBounds(
            /* left = */ icon,
            /* top = */ originalDrawables[1],
            /* right = */ originalDrawables[2],
            /* bottom = */ originalDrawables[3]
        )
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) = Unit
}
