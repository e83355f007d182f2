/*
 * Declares a stored push token and an asynchronous fetch of the current one.
 */
package com.telnelia.whitelabelblank.model.user.firebase

import com.google.android.gms.tasks.Task

interface FirebaseTokenRepository {

    var token: String

    fun fetchToken(): Task<String>
}
