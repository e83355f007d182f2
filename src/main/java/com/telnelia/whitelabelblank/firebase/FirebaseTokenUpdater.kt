/*
 * Contract for sending an updated push token to the server asynchronously.
 */
package com.telnelia.whitelabelblank.firebase

import io.reactivex.Single

interface FirebaseTokenUpdater {
	fun updateToken(token: String): Single<Any>
}
