/*
 * Fills three fields of a PaymentMethodsFragment, apiStore, sessionInfoModel and settingsManager,
 * each through its own static method that assigns the given object directly. The methods don't
 * depend on one another, so they can run in any order, and a field keeps its earlier value until
 * its own method runs.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding;

import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.network.cache.ApiStore;

public final class ProfileScreenInjector {
    public static void injectRepository(PaymentMethodsFragment instance, ApiStore profileRepository) {
        instance.apiStore = profileRepository;
    }

    public static void injectUser(PaymentMethodsFragment instance, UserSession user) {
        instance.sessionInfoModel = user;
    }

    public static void injectSettings(PaymentMethodsFragment instance, SettingsManager settings) {
        instance.settingsManager = settings;
    }
}
