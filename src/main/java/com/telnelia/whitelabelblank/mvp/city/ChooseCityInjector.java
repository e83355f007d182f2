/*
 * Static helpers that write ChooseCityActivity's dependency fields directly, one per method and
 * with no checks. They set the UserSession, the SettingsManager and the CityChangeCallback, which
 * goes into switchBetweenCitiesUseCase.
 */
package com.telnelia.whitelabelblank.mvp.city;

import com.telnelia.whitelabelblank.domain.city.CityChangeCallback;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class ChooseCityInjector {

  public static void injectUser(ChooseCityActivity instance, UserSession user) {
    instance.sessionInfoModel = user;
  }

  public static void injectRouter(ChooseCityActivity instance, SettingsManager router) {
    instance.settingsManager = router;
  }

  public static void injectCityPresenter(
      ChooseCityActivity instance, CityChangeCallback presenter
  ) {
    instance.switchBetweenCitiesUseCase = presenter;
  }

}
