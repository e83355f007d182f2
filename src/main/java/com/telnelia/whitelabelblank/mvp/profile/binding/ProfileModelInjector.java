/*
 * Sets a CorporateAccountFragment's sessionInfoModel field to the given UserSession by direct
 * assignment, with no checks.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding;

import com.telnelia.whitelabelblank.model.user.UserSession;

public final class ProfileModelInjector {
    public static void injectUser(CorporateAccountFragment instance, UserSession user) {
        instance.sessionInfoModel = user;
    }
}
