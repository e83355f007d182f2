/*
 * Wraps the Play services phone-number hint picker: requestHint builds a hint request that
 * supports phone-number identifiers and starts its picker through a launcher the caller has
 * registered, and extractCredentialId reads the chosen credential's id from the result intent that
 * this launcher later delivers.
 */
package com.telnelia.whitelabelblank.dialing

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest

object CredentialHintHelper {

    /**
     * Returns an empty string when the intent is null or has no credential extra, so callers must
     * treat an empty result as no selection.
     */
    fun extractCredentialId(intent: Intent?): String {
        var credentialId = ""
        if (intent != null) {
            val credential = intent.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
            if (credential != null) {
                credentialId = credential.id
            }
        }
        return credentialId
    }

    fun requestHint(launcher: ActivityResultLauncher<IntentSenderRequest>, activity: Activity) {
        val hintRequest = HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build()
        val intent = Credentials.getClient(activity).getHintPickerIntent(hintRequest)
        val request = IntentSenderRequest.Builder(intent.intentSender).build()
        launcher.launch(request)
    }
}
