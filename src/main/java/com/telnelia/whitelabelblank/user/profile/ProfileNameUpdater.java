/*
 * Declares changing the profile name as a Completable that finishes or fails with the update.
 */
package com.telnelia.whitelabelblank.user.profile;

public interface ProfileNameUpdater {
    io.reactivex.Completable updateName(String name);
}
