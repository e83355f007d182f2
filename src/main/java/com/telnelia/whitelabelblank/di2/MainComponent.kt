/*
 * Inject entry points for MainActivity and the screens around building a new order: address
 * choice, order fragments, car type and price selectors, input dialogs and the pay-type fragment.
 * Each overload takes a concrete type, so the argument's compile-time type picks the method.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.address.ChooseAddressFragment
import com.telnelia.whitelabelblank.mvp.neworder.comment.CommentInputDialog
import com.telnelia.whitelabelblank.mvp.neworder.phone.PhoneInputDialog
import com.telnelia.whitelabelblank.mvp.neworder.datetime.DateTimePickerDialog
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import com.telnelia.whitelabelblank.mvp.neworder.route.NewOrderFragment
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderFragment
import com.telnelia.whitelabelblank.mvp.neworder.route.WholeRouteDialog
import com.telnelia.whitelabelblank.ui.entrance.EntranceDialog
import com.telnelia.whitelabelblank.ui.paytype.PayTypeFragment
import com.telnelia.whitelabelblank.view.address.AddressSelector
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector
import com.telnelia.whitelabelblank.view.price.PriceSelector

interface MainComponent {

    fun inject(fragment: ChooseAddressFragment)
    fun inject(selector: AddressSelector)
    fun inject(activity: MainActivity)

    fun inject(fragment: NewOrderFragment)
    fun inject(fragment: OrderFragment)
    fun inject(selector: CarTypeSelector)
    fun inject(selector: PriceSelector)

    /**
     * Each dialog has its own overload, so a new dialog class needs a matching method here before
     * this component can inject it.
     */
    fun inject(dialog: EntranceDialog)
    fun inject(dialog: PhoneInputDialog)
    fun inject(dialog: DateTimePickerDialog)
    fun inject(dialog: WholeRouteDialog)
    fun inject(dialog: CommentInputDialog)

    fun inject(fragment: PayTypeFragment)

}
