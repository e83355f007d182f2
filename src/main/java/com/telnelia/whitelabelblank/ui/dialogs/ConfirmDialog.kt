/*
 * Shows a title, a message and OK/Cancel buttons in a dialog fragment. create stores the texts in
 * the fragment arguments so they survive recreation, and onCreateView binds them to the inflated
 * layout. The OK listener set through setOnOkListener runs after the dialog is dismissed. It is
 * held only in a field, so a fragment the system recreates has no listener.
 */
package com.telnelia.whitelabelblank.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.databinding.ConfirmDialogBinding

class ConfirmDialog : AppCompatDialogFragment() {
    private var _binding: ConfirmDialogBinding? = null
    private var onOkListener: Runnable? = null

    companion object {
        private const val TITLE_STR = "TITLE_STR"
        private const val MESSAGE_STR = "MESSAGE_STR"
        private const val OK_STR = "OK_STR"
        fun create(title: String, text: String, textOk: String?): ConfirmDialog {
            val dialog = ConfirmDialog()
            val bundle = Bundle(3)
            bundle.putString(TITLE_STR, title)
            bundle.putString(MESSAGE_STR, text)
            // When textOk is null no key is stored, so the layout's own OK label stays.
            if (textOk != null) {
                bundle.putString(OK_STR, textOk)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: ConfirmDialogBinding
        get() = _binding!!

    fun setOnOkListener(listener: Runnable): ConfirmDialog {
        onOkListener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ConfirmDialogBinding.inflate(layoutInflater, container, false)
        val bundle = arguments
        if (bundle != null) {
            binding.title.text = bundle.getString(TITLE_STR)
            binding.message.text = bundle.getString(MESSAGE_STR)
            if (bundle.containsKey(OK_STR)) {
                binding.okButton.text = bundle.getString(OK_STR)
            }
        }
        binding.okButton.setOnClickListener { view -> onOkClicked(view) }
        binding.cancelButton.setOnClickListener { view -> onCancelClicked(view) }
        return binding.root
    }

    private fun onOkClicked(view: View) {
        // Dismisses first, then runs the listener if one is set; Cancel only dismisses.
        dismiss()
        onOkListener?.run()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy is not kept while the fragment outlives its
        // view.
        _binding = null
    }
}
