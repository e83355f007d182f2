/*
 * Static helpers that write LoginActivity's dependency fields directly, one per method and with no
 * checks. They store a DataRepository in changeCityUseCase, an AuthRepository in
 * devAccessSubmitSmsUseCase, and also the SettingsManager and the UserSession.
 */
package com.telnelia.whitelabelblank.mvp.login;

import com.telnelia.whitelabelblank.auth.AuthRepository;
import com.telnelia.whitelabelblank.domain.city.DataRepository;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class LoginInjector {

  public static void injectLoginPresenter(LoginActivity instance, DataRepository presenter) {
    instance.changeCityUseCase = presenter;
  }

  public static void injectPhoneSource(
      LoginActivity instance, AuthRepository phoneSource
  ) {
    instance.devAccessSubmitSmsUseCase = phoneSource;
  }

  public static void injectRouter(LoginActivity instance, SettingsManager router) {
    instance.settingsManager = router;
  }

  public static void injectUser(LoginActivity instance, UserSession user) {
    instance.userInfoModel = user;
  }
}
