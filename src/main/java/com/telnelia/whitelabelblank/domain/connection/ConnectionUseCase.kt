package com.telnelia.whitelabelblank.domain.connection

import com.telnelia.whitelabelblank.firebase.FirebaseTokenUpdater

/**
 * Keeps this device's push token on the server; the service component hands it out as the
 * FirebaseTokenUpdater.
 */
interface ConnectionUseCase : FirebaseTokenUpdater
