/*
 * Sets an AutocompleteAddressText's autocompleteUseCase field to the given AddressSuggestions
 * object by direct assignment, with no checks.
 */
package com.telnelia.whitelabelblank.view.address;

import com.telnelia.whitelabelblank.address.suggest.AddressSuggestions;

public final class AutocompleteAddressTextInjector {
    public static void injectHelper(AutocompleteAddressText instance, AddressSuggestions autocompleteUseCase) {
        instance.autocompleteUseCase = autocompleteUseCase;
    }
}
