/*
 * Loads the user profile from the API store and, on success, yields the injected session instead
 * of the response.
 */
package com.telnelia.whitelabelblank.user.profile.impl

import com.telnelia.whitelabelblank.user.profile.UserProfileSource
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject

class UserInfoRepositoryImpl(
    private val apiStore: ApiStore,
    private val userInfoModel: UserSession
) : UserProfileSource {

    override fun getUserProfile(): Single<UserSession> {
        val emitter = SingleSubject.create<UserSession>()
        // The fetch starts on the io scheduler as soon as this method is called, not when the
        // result is subscribed. The SingleSubject caches the outcome for later subscribers, and an
        // empty stream fails through firstOrError.
        apiStore.getUserStore()
            .fetchUserProfile(true, true)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .subscribe({ payload: UserProfileResponse ->
                emitter.onSuccess(userInfoModel)
            }, { emitter.onError(it) })
            .isDisposed
        return emitter
    }
}
