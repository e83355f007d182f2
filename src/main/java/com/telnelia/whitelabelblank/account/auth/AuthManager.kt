package com.telnelia.whitelabelblank.account.auth

import com.telnelia.whitelabelblank.events.broadcast.PushBroadcaster

/**
 * The push broadcaster as MiscModule.providePushBroadcaster hands it out.
 */
interface AuthManager : PushBroadcaster
