/*
 * Shows a title and message, given as string resource ids, in a dialog fragment with a transparent
 * window and one OK button that dismisses it. create stores the ids in the fragment arguments, and
 * onCreateView turns them into strings. createWithDismissListener adds a callback, which onDismiss
 * runs before the framework's own dismissal handling. The listener lives only in a field, so it is
 * not restored if the system recreates the fragment.
 */
package com.telnelia.whitelabelblank.ui.dialogs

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

class InfoDialog : AppCompatDialogFragment() {
    private var dismissListener: DismissListener? = null

    companion object {

        private const val TITLE_RES_ID = "TITLE_RES_ID"
        private const val MESSAGE_RES_ID = "MESSAGE_RES_ID"
        fun create(titleResId: Int, messageResId: Int): InfoDialog {
            val dialog = InfoDialog()
            val bundle = Bundle(2)
            bundle.putInt(TITLE_RES_ID, titleResId)
            bundle.putInt(MESSAGE_RES_ID, messageResId)
            dialog.arguments = bundle
            return dialog
        }

        fun createWithDismissListener(
            titleResId: Int,
            messageResId: Int,
            onDismiss: () -> Unit
        ): InfoDialog {
            val infoDialog = create(titleResId, messageResId)
            infoDialog.setDismissListener(ActionDismissListener(onDismiss))
            return infoDialog
        }

        /**
         * Only dismisses; any follow-up work comes from the dismiss listener, which fires through
         * onDismiss.
         */
        private fun onOkClicked(dialog: InfoDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Adapts a Kotlin lambda to the DismissListener interface.
         */
        private class ActionDismissListener(private val action: () -> Unit) : DismissListener {
            override fun onDismiss() {
                action()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // transparent window background
        if (dialog.window != null) {
            // Clears the window background so only the inflated layout's own background shows.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_info, container, false)
        // Both ids must name existing string resources, because getString throws for an unknown
        // id. An id missing from the arguments reads as 0.
        if (arguments != null) {
            v.findViewById<TextView>(R.id.dialog_info_title).text =
                requireContext().getString(requireArguments().getInt(TITLE_RES_ID))
            v.findViewById<TextView>(R.id.dialog_info_message).text =
                requireContext().getString(requireArguments().getInt(MESSAGE_RES_ID))
        }
        v.findViewById<Button>(R.id.dialog_info_okButton)
            .setOnClickListener { view -> onOkClicked(this, view) }
        return v
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (dismissListener != null) {
            // Runs on every dismissal of the dialog, not only when OK is pressed.
            dismissListener!!.onDismiss()
        }
        super.onDismiss(dialog)
    }

    interface DismissListener {
        fun onDismiss()
    }
}
