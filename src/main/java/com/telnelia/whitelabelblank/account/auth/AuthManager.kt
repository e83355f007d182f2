package com.telnelia.whitelabelblank.account.auth

import com.telnelia.whitelabelblank.events.broadcast.PushBroadcaster

/**
 * The push broadcaster as MiscModule.provideOrderCache hands it out.
 */
interface AuthManager : PushBroadcaster
