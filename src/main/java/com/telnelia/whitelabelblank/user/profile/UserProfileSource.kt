/*
 * Declares one call that yields the user session asynchronously.
 */
package com.telnelia.whitelabelblank.user.profile

import com.telnelia.whitelabelblank.model.user.UserSession
import io.reactivex.Single

interface UserProfileSource {
    fun getUserProfile(): Single<UserSession>
}
