/*
 * A dialog fragment with a phone-type text field filled from the draft. OK stores the typed number
 * without a leading plus; cancel stores nothing.
 */
package com.telnelia.whitelabelblank.mvp.neworder.phone

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * Edits the phone of the passenger the order is for. The draft keeps the number without "+".
 */
class PhoneInputDialog : AppCompatDialogFragment() {

    @Inject
    lateinit var draftOrderModel: DraftOrderModel

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).newOrderComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val field = EditText(requireContext())
        field.inputType = InputType.TYPE_CLASS_PHONE
        // The draft starts with the session's phone, so if the phone was never edited, the field
        // shows that number.
        field.setText(draftOrderModel.phoneNumberObservable.value)
        // removePrefix drops only one leading plus: "+123" is stored as "123", "++1" keeps one
        // plus, and a blank entry is stored as empty.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.layout_phone)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                draftOrderModel.setPhone(field.text.toString().removePrefix("+"))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
