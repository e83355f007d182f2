/*
 * Moves focus to the next field once an EditText holds at least minLength characters, preferring
 * the field's nextFocusRight target over its nextFocusDown target.
 */
package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

class AutoFocusTextWatcher(
    private val edit: EditText,
    private val view: View,
    private val minLength: Int
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        // This runs after every edit, so each further edit at or above minLength moves focus
        // again.
        if (editable.toString().length < minLength) {
            return
        }

        // An id of 0 or less counts as unset, and the target is looked up in view or its
        // descendants.
        if (edit.nextFocusRightId > 0) {
            view.findViewById<View>(edit.nextFocusRightId).requestFocus()
        } else if (edit.nextFocusDownId > 0) {
            view.findViewById<View>(edit.nextFocusDownId).requestFocus()
        }
    }
}
