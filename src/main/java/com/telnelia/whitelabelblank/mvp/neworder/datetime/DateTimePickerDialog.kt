/*
 * A dialog fragment that chains a date picker into a time picker: the date callback opens the time
 * picker. The time callback stores a new DraftDateTime that is not cleared, then republishes the
 * draft's extra charge sets through notifyChanged.
 */
package com.telnelia.whitelabelblank.mvp.neworder.datetime

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftDateTime
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import org.joda.time.DateTime
import javax.inject.Inject

/**
 * Picks the date, then the time (24-hour), of a scheduled order, starting from the draft's time
 * or now. Cancelling either step leaves the draft as it was.
 */
class DateTimePickerDialog : AppCompatDialogFragment() {

    @Inject
    lateinit var draftOrderModel: DraftOrderModel

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).newOrderComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // An ASAP draft has a null dateTime, so in that case the pickers start at the current
        // time.
        val start = draftOrderModel.dateTimeObservable.value?.dateTime ?: DateTime.now()
        // Android's date picker counts months from 0 and Joda counts them from 1, so March is 3 in
        // Joda and 2 here. That is why there is a -1 here and a +1 in the callback.
        return DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                draftOrderModel.setDateTime(DraftDateTime(DateTime(year, month + 1, day, hour, minute), false))
                draftOrderModel.notifyChanged()
            }, start.hourOfDay, start.minuteOfHour, true).show()
        }, start.year, start.monthOfYear - 1, start.dayOfMonth)
    }
}
