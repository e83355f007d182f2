/*
 * Sets the selector's presenter field, casting the untyped presenter argument to
 * CarTypeSelectorPresenter.
 */
package com.telnelia.whitelabelblank.view.cartype;

public final class CarTypeSelectorMembersInjector {
  public static void injectPresenter(CarTypeSelector instance, Object presenter) {
    instance.presenter = (CarTypeSelectorPresenter) presenter;
  }
}
