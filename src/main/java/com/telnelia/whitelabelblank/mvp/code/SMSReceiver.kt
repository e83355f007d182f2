/*
 * Connects the Play services SMS Retriever API to RxJava. startSmsListener asks the retriever
 * client to start listening. When the platform later sends SMS_RETRIEVED_ACTION, onReceive takes
 * the message text from the extras and emits it on the shared smsSubject. Because a PublishSubject
 * does not replay earlier items, a screen only gets messages that arrive after it subscribes.
 * Exceptions on both paths are printed and sent to Crashlytics rather than thrown.
 */
package com.telnelia.whitelabelblank.mvp.code

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.subjects.PublishSubject

class SMSReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action && intent.extras != null) {
                val extras = intent.extras
                val status = extras!![SmsRetriever.EXTRA_STATUS] as Status

                // Only SUCCESS forwards a message; TIMEOUT is just logged, and any other status
                // code is ignored.
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val message = intent.extras!!.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                        Log.d(TAG, "onReceive: message received")
                        // If the message extra is missing, the !! throws; the catch below records
                        // it and nothing is emitted.
                        smsSubject.onNext(message!!)
                    }
                    CommonStatusCodes.TIMEOUT -> Log.d(TAG, "onReceive TIMEOUT")
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(exc)
        }

    }

    companion object {

        private const val TAG = "SMSReceiver"

        /**
         * Held in the companion object, so one subject is shared by every receiver instance and
         * every subscriber for the life of the process.
         */
        val smsSubject = PublishSubject.create<String>()

        /**
         * The success, failure and complete callbacks only log, so a failed start never reaches
         * the caller and no SMS will arrive.
         */
        fun startSmsListener(activity: Activity) {
            try {
                val client = SmsRetriever.getClient(activity)
                val task = client.startSmsRetriever()
                task.addOnSuccessListener { onStartSuccess(it) }
                task.addOnFailureListener { onStartFailure(it) }
                task.addOnCompleteListener { onStartComplete(it) }

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }

        private fun onStartSuccess(it: Void?) {
            Log.d(TAG, "startSmsListener Success")
        }

        private fun onStartFailure(it: Exception) {
            Log.d(TAG, "startSmsListener Failure")
        }

        private fun onStartComplete(it: Task<Void>) {
            Log.d(TAG, "startSmsListener Complete")
        }
    }

}
