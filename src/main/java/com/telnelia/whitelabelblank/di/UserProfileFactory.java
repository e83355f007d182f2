package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.model.user.bonus.BonusModel;

import g.a.a;

/**
 * Supplies the BonusModel from BonusModule.provideBonusModel. CartModelFactory consumes a
 * BonusModel together with an OrderRepository.
 */
public final class UserProfileFactory implements a<BonusModel> {
    private final BonusModule module;

    public UserProfileFactory(BonusModule bonusModule) {
        this.module = bonusModule;
    }

    public static UserProfileFactory create(BonusModule bonusModule) {
        return new UserProfileFactory(bonusModule);
    }

    public static BonusModel provide(BonusModule bonusModule) {
        BonusModel bonusModel = bonusModule.provideBonusModel();
        e.a.b_2.d(bonusModel);
        return bonusModel;
    }

    @Override
    public BonusModel get() {
        return provide(this.module);
    }
}
