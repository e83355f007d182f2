/*
 * Sends a NAME patch to the web API, built from the new name and the session's middle and last
 * names. It also stores the name in the session at once, before the request runs.
 */
package com.telnelia.whitelabelblank.user.profile.impl;

import com.telnelia.whitelabelblank.user.profile.ProfileNameUpdater;
import com.telnelia.whitelabelblank.model.user.UserProfileUpdate;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.schedulers.Schedulers;

public class WebProfileNameUpdater implements ProfileNameUpdater {
    private final WebOrdersAPI api;
    private final UserSession userProfile;

    public WebProfileNameUpdater(WebOrdersAPI webOrdersAPI, UserSession userSettings) {
        this.api = webOrdersAPI;
        this.userProfile = userSettings;
    }

    @Override
    public io.reactivex.Completable updateName(String name) {
        // An empty name is both sent and stored as null.
        if ("".equals(name)) {
            name = null;
        }
        UserProfileUpdate update = new UserProfileUpdate(UserProfileUpdate.PatchType.NAME, name, this.userProfile.getMiddleName(), this.userProfile.getLastName(), null, null, null, null);
        // The session changes even if the returned Completable is never subscribed or the request
        // fails.
        this.userProfile.setName(name);
        return this.api.updateUserProfile(update).subscribeOn(Schedulers.computation()).ignoreElement();
    }
}
