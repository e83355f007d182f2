/*
 * Creates a new presenter from the draft order model, settings manager and user session, passing
 * them to the constructor unchanged.
 */
package com.telnelia.whitelabelblank.view.cartype;

import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import javax.inject.Provider;

public final class CarTypeSelectorPresenterFactory {

  public static CarTypeSelectorPresenter newInstance(DraftOrderModel tripRepository,
      SettingsManager carTypeProvider, UserSession userRepository) {
    return new CarTypeSelectorPresenter(tripRepository, carTypeProvider, userRepository);
  }
}
