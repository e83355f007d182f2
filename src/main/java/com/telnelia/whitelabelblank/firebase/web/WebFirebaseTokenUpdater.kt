/*
 * Sends the token to the web orders API wrapped in a CredentialRequest, implementing updateToken
 * as declared by ConnectionUseCase. The request is subscribed on the computation scheduler and not
 * moved to the main thread here.
 */
package com.telnelia.whitelabelblank.firebase.web

import com.telnelia.whitelabelblank.domain.connection.ConnectionUseCase
import com.telnelia.whitelabelblank.firebase.FirebaseTokenUpdater
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.request.CredentialRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class WebFirebaseTokenUpdater(private val api: WebOrdersAPI) : ConnectionUseCase {
	override fun updateToken(token: String): Single<Any> {
		return api.updateFirebaseToken(CredentialRequest(token)).subscribeOn(Schedulers.computation())
	}
}
