/*
 * Dependencies for services: two getters return the Firebase token updater and repository
 * directly, while the inject overloads fill WLFirebaseService and ServerStateRequestsService.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.firebase.FirebaseTokenUpdater
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService

interface ServiceComponent {
    fun getFirebaseTokenUpdater():FirebaseTokenUpdater
    fun getFirebaseTokenRepository():FirebaseTokenRepository

    fun inject(serviceImpl: WLFirebaseService)
    fun inject(serviceImpl: ServerStateRequestsService)
}
