/*
 * Each of the two lookingforcar screens gets its own overload, picked by the argument's
 * compile-time type.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.lookingforcar.AddPriceDialog
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment

/**
 * Injects LookingForCarFragment and AddPriceDialog.
 */
interface PriceComponent {

    fun inject(fragment: LookingForCarFragment)
    fun inject(dialog: AddPriceDialog)

}
