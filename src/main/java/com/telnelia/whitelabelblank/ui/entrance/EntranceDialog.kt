/*
 * Shows a title-less dialog with a transparent window background in which the user edits an
 * entrance value and then confirms or cancels it. The presenter is injected through
 * newOrderComponent in onAttach, bound in onResume and detached in onPause, so its setEntrance and
 * close calls reach the dialog only while it is resumed. Submit passes the typed text to the
 * presenter, which stores it in the draft order and closes the dialog. Cancel also goes through
 * the presenter before closing.
 */
package com.telnelia.whitelabelblank.ui.entrance

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.DialogEntranceBinding
import javax.inject.Inject

class EntranceDialog : AppCompatDialogFragment(), EntrancePresenter.EntranceView {
    private var binding: DialogEntranceBinding? = null

    @Inject
    lateinit var presenter: EntrancePresenter

    override fun onAttach(context: Context) {
        // The cast throws ClassCastException if the application object is not a MainApplication.
        val app = context.applicationContext as MainApplication
        // Injection runs before super.onAttach, so presenter is set before any later lifecycle
        // callback reads it.
        app.newOrderComponent.inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Binding on every resume makes the presenter subscribe again each time the dialog returns
        // to the foreground.
        presenter.bindView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is only valid from here until onDestroyView clears it; every binding!! access
        // assumes a call inside that span.
        binding = DialogEntranceBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.submitButton.setOnClickListener { onSubmitClick(it) }
        binding!!.cancelButton.setOnClickListener { onCancelClick(it) }
        // Runs after the listeners are wired so the field is ready for input as soon as the
        // keyboard appears.
        focusEntranceField()
    }

    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        // A transparent window background leaves the inflated layout as the only visible surface.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun setEntrance(entrance: String) {
        binding!!.entranceField.setText(entrance)
        // Moves the caret to the end of the pushed value; for "12" the selection lands at index 2.
        binding!!.entranceField.setSelection(entrance.length)
    }

    override fun close() {
        dismiss()
    }

    private fun focusEntranceField() {
        binding!!.entranceField.requestFocus()
        // Relies on the Dialog built in onCreateDialog, which exists before the view is created,
        // and asks its window to show the soft keyboard.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun onSubmitClick(view: View) {
        // The raw field text is passed on untrimmed; the presenter writes it to the draft order
        // and closes the dialog.
        presenter.onEntranceConfirmed(binding!!.entranceField.text.toString())
    }

    private fun onCancelClick(view: View) {
        presenter.onCancel()
        close()
    }
}
