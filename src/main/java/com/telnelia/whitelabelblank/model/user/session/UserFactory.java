/*
 * Provider of TempSessionModel built from two injected providers, one for a Context and one for
 * the UserSession. Each get pulls fresh values from both and passes them to newInstance, which
 * constructs the model. The static create method builds the factory itself. Nothing is cached, so
 * each get returns a new TempSessionModel.
 */
package com.telnelia.whitelabelblank.model.user.session;

import android.content.Context;

public final class UserFactory implements javax.inject.Provider<TempSessionModel> {

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<com.telnelia.whitelabelblank.model.user.UserSession> userSessionProvider;


  public UserFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<com.telnelia.whitelabelblank.model.user.UserSession> userSessionProvider
  ) {
    this.contextProvider = contextProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static UserFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<com.telnelia.whitelabelblank.model.user.UserSession> userSessionProvider
  ) {
    return new UserFactory(contextProvider, userSessionProvider);
  }


  public static TempSessionModel newInstance(Context context, com.telnelia.whitelabelblank.model.user.UserSession userSession) {
    return new TempSessionModel(context, userSession);
  }


  @Override
  public TempSessionModel get() {
    return newInstance(contextProvider.get(), userSessionProvider.get());
  }
}
