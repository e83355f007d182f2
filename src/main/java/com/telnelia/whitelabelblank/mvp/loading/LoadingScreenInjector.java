/*
 * Static helper that writes the given LoadingPresenter straight into LoadingScreenActivity's
 * presenter field.
 */
package com.telnelia.whitelabelblank.mvp.loading;

public final class LoadingScreenInjector {

  public static void injectPresenter(LoadingScreenActivity instance, LoadingPresenter presenter) {
    instance.presenter = presenter;
  }

}
