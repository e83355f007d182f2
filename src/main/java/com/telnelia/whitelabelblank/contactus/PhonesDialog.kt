/*
 * Shows the phones in a bare RecyclerView that needs no layout file. The PhoneDialer comes from
 * the common injector in onAttach, and taps come back through the OnPhoneClickListener callback.
 * The list is read only when the view is built, so setPhones has to run before the view is
 * created.
 */
package com.telnelia.whitelabelblank.contactus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialing.PhoneDialer
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import javax.inject.Inject

/**
 * Bottom sheet listing the phones handed over by setPhones before it is shown. A tap dials that
 * number and closes the sheet.
 */
class PhonesDialog : BottomSheetDialogFragment(), PhonesAdapter.OnPhoneClickListener {

    @Inject
    lateinit var phoneDialer: PhoneDialer

    /**
     * Starts empty, and a recreated fragment gets this empty default again, not the list it had.
     */
    private var phones: List<PhonesItem> = emptyList()

    fun setPhones(phones: List<PhonesItem>) {
        this.phones = phones
    }

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).orderDetailsComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(inflater.context).apply {
        layoutManager = LinearLayoutManager(context)
        // The adapter keeps the list reference it gets here, so a later setPhones replaces the
        // field but not what this view shows.
        adapter = PhonesAdapter(phones, this@PhonesDialog)
    }

    override fun onPhoneSelected(phone: String) {
        phoneDialer.dial(phone)
        dismiss()
    }
}
