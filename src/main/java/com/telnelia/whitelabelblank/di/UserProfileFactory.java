/*
 * Supplies a BonusModel from BonusModule.provideBonusModel, which needs no inputs.
 * CartModelFactory takes a provider of this type as one of its two inputs.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.model.user.bonus.BonusModel;

import javax.inject.Provider;

public final class UserProfileFactory implements Provider<BonusModel> {
    private final BonusModule module;

    public UserProfileFactory(BonusModule bonusModule) {
        this.module = bonusModule;
    }

    public static UserProfileFactory create(BonusModule bonusModule) {
        return new UserProfileFactory(bonusModule);
    }

    public static BonusModel provide(BonusModule bonusModule) {
        BonusModel bonusModel = bonusModule.provideBonusModel();
        // Throws a NullPointerException if the module returns null.
        dagger.internal.Preconditions.checkNotNull(bonusModel);
        return bonusModel;
    }

    @Override
    public BonusModel get() {
        return provide(this.module);
    }
}
