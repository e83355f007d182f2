/*
 * Gives a MainActivity its presenter by writing the field directly.
 */
package com.telnelia.whitelabelblank.mvp.main;

public final class MainActivityInjector {

  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }

}
