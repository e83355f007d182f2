package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.lookingforcar.AddPriceDialog
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment
import com.telnelia.whitelabelblank.view.price.LookingForCarPriceSelector

/**
 * Injects the looking-for-car price selector view, its fragment and AddPriceDialog.
 */
interface PriceComponent {

    fun inject(view: LookingForCarPriceSelector)
    fun inject(fragment: LookingForCarFragment)
    fun inject(dialog: AddPriceDialog)

}
