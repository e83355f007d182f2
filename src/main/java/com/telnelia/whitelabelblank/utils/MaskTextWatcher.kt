/*
 * Adds the mask's literal characters to an Editable as the user types: '#' positions are filled by
 * input, and every other mask character is inserted automatically.
 */
package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher

class MaskTextWatcher(private val mask: String) : TextWatcher {
    private var isDeleting = false
    private var isFormatting = false

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // Deletions skip formatting, so the user can erase separators without them reappearing.
        isDeleting = count > after
    }

    override fun afterTextChanged(editable: Editable) {
        if (isFormatting || isDeleting) {
            return
        }
        // This flag stops the watcher from reformatting its own changes, since append and insert
        // call it again.
        isFormatting = true
        val length = editable.length
        if (length < mask.length) {
            // With mask "## ##", typing the second digit makes length 2, and mask[2] is a space,
            // so a space is appended.
            if (mask[length] != '#') {
                editable.append(mask[length])
            } else if (length > 0) {
                if (mask[length - 1] != '#') {
                    // If a literal position was typed over, the mask literal is inserted before
                    // the last typed character.
                    editable.insert(length - 1, mask, length - 1, length)
                }
            }
        }
        isFormatting = false
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }
}
