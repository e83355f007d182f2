package com.telnelia.whitelabelblank.user.profile;

import com.telnelia.whitelabelblank.model.user.UserSession;

import io.reactivex.Single;

/**
 * Supplies the signed-in user's session. ContextUserProfileSource forwards to the source from the
 * profile component.
 */
public interface UserProfileSource {
    Single<UserSession> getUserProfile();
}
