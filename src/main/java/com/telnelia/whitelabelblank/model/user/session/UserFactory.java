package com.telnelia.whitelabelblank.model.user.session;

import android.content.Context;

/**
 * Provider that builds a new TempSessionModel on every get(). Nothing is cached between calls.
 */
public final class UserFactory implements g.a.a<TempSessionModel> {

  private final g.a.a<Context> contextProvider;

  private final g.a.a<com.telnelia.whitelabelblank.model.user.UserSession> userSessionProvider;


  public UserFactory(
      g.a.a<Context> contextProvider,
      g.a.a<com.telnelia.whitelabelblank.model.user.UserSession> userSessionProvider
  ) {
    this.contextProvider = contextProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static UserFactory create(
      g.a.a<Context> contextProvider,
      g.a.a<com.telnelia.whitelabelblank.model.user.UserSession> userSessionProvider
  ) {
    return new UserFactory(contextProvider, userSessionProvider);
  }


  public static TempSessionModel newInstance(Context context, com.telnelia.whitelabelblank.model.user.UserSession userSession) {
    return new TempSessionModel(context, userSession);
  }


  /**
   * Both providers are queried on each call, so every instance gets whatever they return at that
   * moment.
   */
  @Override
  public TempSessionModel get() {
    return newInstance(contextProvider.get(), userSessionProvider.get());
  }
}
