/*
 * Sets a BalanceFragment's apiStore field to the given ApiStore by direct assignment, with no
 * checks.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding;

import com.telnelia.whitelabelblank.network.cache.ApiStore;

public final class ProfilePresenterInjector {
    public static void injectRepository(BalanceFragment instance, ApiStore profileRepository) {
        instance.apiStore = profileRepository;
    }
}
