/*
 * A dialog fragment that injects the shared draft when attached. It shows a text field filled with
 * the draft's comment and writes the text back only when OK is pressed.
 */
package com.telnelia.whitelabelblank.mvp.neworder.comment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * Edits the draft's comment for the driver; cancel leaves it as it was.
 */
class CommentInputDialog : AppCompatDialogFragment() {

    @Inject
    lateinit var draftOrderModel: DraftOrderModel

    /**
     * Injection runs first, so draftOrderModel is set before any dialog is built from it.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).newOrderComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val field = EditText(requireContext())
        // The field starts from the current comment, so pressing OK without editing stores the
        // comment unchanged.
        field.setText(draftOrderModel.commentObservable.value)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.driver_comment)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> draftOrderModel.setComment(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
