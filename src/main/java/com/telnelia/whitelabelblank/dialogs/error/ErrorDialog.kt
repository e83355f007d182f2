/*
 * Provides a base dialog fragment for one-button error messages. Subclasses supply only the text
 * through getMessage, which onCreateView places into the layout's message view. The OK button
 * dismisses the dialog, and the fragment also dismisses itself whenever it pauses. Every dismissal
 * notifies an optional listener before the framework handles it.
 */
package com.telnelia.whitelabelblank.dialogs.error

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import ua.com.evos.taxi7979.R

abstract class ErrorDialog : AppCompatDialogFragment() {
    /**
     * Optional callback run from onDismiss; while null, dismissal runs without a callback.
     */
    private var onDismissListener: OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.without_title_dialog_error, container,
            false
        )
        val messageText = v.findViewById<TextView>(R.id.dialog_error_message)
        // getMessage is called while the view is created, so subclasses resolve their text here,
        // once per view.
        messageText.text = getMessage()
        val okButton = v.findViewById<Button>(R.id.dialog_error_okButton)
        okButton.setOnClickListener(this::onOkClicked)
        return v
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener runs before super.onDismiss, while the fragment is still in its pre-dismiss
        // state.
        onDismissListener?.onDismiss()
        super.onDismiss(dialog)
    }

    protected abstract fun getMessage(): String

    private fun onOkClicked(arg0: View?) {
        this.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the dialog does not remain when the user leaves the screen or
        // the activity is recreated.
        dismiss()
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
