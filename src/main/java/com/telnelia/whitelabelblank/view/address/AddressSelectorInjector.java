/*
 * Sets an AddressSelector's presenter field to the given AddressPresenter by direct assignment.
 */
package com.telnelia.whitelabelblank.view.address;

public final class AddressSelectorInjector {
    public static void injectPresenter(AddressSelector instance, AddressPresenter presenter) {
        instance.presenter = presenter;
    }
}
