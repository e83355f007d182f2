package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// Drops a leading zero from the entered text.
class LeadingZeroWatcher(private val edit: EditText) : TextWatcher {

    override fun afterTextChanged(editable: Editable) {}

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * setText re-enters this callback, so "005" goes to "05" and then "5"; a lone "0" is kept
     * because of the length check.
     */
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (charSequence.length > 1 && charSequence.first() == '0') {
            edit.setText(charSequence.subSequence(1, charSequence.length).toString())
            // The nested call may have trimmed more, so the cursor goes to the end of the text now shown.
            edit.setSelection(edit.text.length)
        }
    }
}
