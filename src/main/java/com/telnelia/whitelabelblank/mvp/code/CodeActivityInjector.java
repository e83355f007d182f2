/*
 * Static helpers that write VerificationCodeActivity's five dependency fields directly, one per
 * method and with no checks. The target field is given by each body, not by the method or
 * parameter name. For example, injectRouter stores the OrderDetailsLoader in getSmsCodeUseCase,
 * and injectCodeSource stores the SessionCleaner in sessionUseCase.
 */
package com.telnelia.whitelabelblank.mvp.code;

import com.telnelia.whitelabelblank.auth.AuthRepository;
import com.telnelia.whitelabelblank.auth.OrderDetailsLoader;
import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;

public final class CodeActivityInjector {

  public static void injectNetworkService(
      VerificationCodeActivity instance, ErrorSink networkService
  ) {
    instance.smsService = networkService;
  }

  public static void injectRouter(VerificationCodeActivity instance, OrderDetailsLoader router) {
    instance.getSmsCodeUseCase = router;
  }

  public static void injectCodeSource(
      VerificationCodeActivity instance, SessionCleaner codeSource
  ) {
    instance.sessionUseCase = codeSource;
  }

  public static void injectPhoneSource(
      VerificationCodeActivity instance, AuthRepository phoneSource
  ) {
    instance.submitSmsUseCase = phoneSource;
  }

  public static void injectUser(VerificationCodeActivity instance, UserSession user) {
    instance.userInfoModel = user;
  }
}
