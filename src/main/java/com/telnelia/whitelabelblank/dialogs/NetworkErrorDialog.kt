/*
 * Shows a network error in one of two ways. The dialog fragment inflates its own layout on a
 * transparent window. Its OK button dismisses it, and its settings button opens the Wi-Fi settings
 * screen and then dismisses it. The static show method does not use the dialog. It posts a toast
 * with the same title and message, and throttles it with one volatile timestamp shared by every
 * caller.
 */
package com.telnelia.whitelabelblank.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ua.com.evos.taxi7979.R

class NetworkErrorDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Clears the window background so only the inflated layout's own shape is visible;
            // window!! throws if the dialog has no window.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.dialog_network_error, container,
            false
        )
        val okButton = v.findViewById<Button>(R.id.dialog_network_error_okButton)
        okButton.setOnClickListener(this::onOkClicked)
        val settingsButton = v.findViewById<Button>(R.id.dialog_network_error_settingsButton)
        settingsButton.setOnClickListener(this::onSettingsClicked)
        return v
    }

    private fun onOkClicked(arg0: View?) {
        this.dismiss()
    }

    private fun onSettingsClicked(arg0: View?) {
        // startActivity throws IllegalStateException when the fragment is not attached, so it runs
        // before dismiss.
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        this.dismiss()
    }

    companion object {
        /**
         * Starts one second before class initialisation, so a first call made at least a
         * millisecond later passes the check.
         */
        @Volatile
        private var lastToastTime = System.currentTimeMillis() - 1000

        // Shows the network error as a toast, at most once per second
        @JvmStatic fun show(context: Context) {
            // The comparison is strictly greater: with the last toast at 10000, a call at 11000 is
            // skipped and a call at 11001 shows.
            if (System.currentTimeMillis() - lastToastTime > 1000) {
                try {
                    Toast.makeText(
                        context,
                        context.getString(R.string.dialog_network_error_title) + "\n" + context.getString(
                            R.string.dialog_network_error_message
                        ),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } catch (e: IllegalStateException) {
                    // Only IllegalStateException is recorded in Crashlytics and printed; any other
                    // exception from makeText or show propagates to the caller.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
                // Runs even after a caught failure, so a failed toast still blocks further toasts
                // for the next second.
                lastToastTime = System.currentTimeMillis()
            }
        }
    }
}
