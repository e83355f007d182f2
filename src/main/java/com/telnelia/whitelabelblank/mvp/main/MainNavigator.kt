/*
 * Tracks which screen fills R.id.main_container and swaps in fragments to match. The show* methods
 * go through commit, which replaces the fragment and can push a back-stack entry. The switch*
 * methods go through replace, which first clears the back stack. Both paths build the fragment
 * with createFragment and record the new Screen in currentScreen. beforeChangeListener runs before
 * a transaction, and afterChangeListener runs on every currentScreen assignment. handleBackPress
 * maps back presses onto these same paths or finishes the activity.
 */
package com.telnelia.whitelabelblank.mvp.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telnelia.whitelabelblank.address.ChooseAddressFragment
import com.telnelia.whitelabelblank.address.ui.AddressEditFragment
import com.telnelia.whitelabelblank.address.ui.FavoriteAddressesFragment
import com.telnelia.whitelabelblank.allorders.AllOrdersFragment
import com.telnelia.whitelabelblank.contactus2.ContactUsFragment
import com.telnelia.whitelabelblank.contactus2.SettingsFragment
import com.telnelia.whitelabelblank.contactus2.WebPageFragment
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment
import com.telnelia.whitelabelblank.mvp.neworder.route.NewOrderFragment
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderFragment
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentMethodsFragment
import com.telnelia.whitelabelblank.orderdetails.OrderDetailsFragment
import com.telnelia.whitelabelblank.rateorder.RateOrderFragment
import com.telnelia.whitelabelblank.ui.paytype.PayTypeFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ua.com.evos.taxi7979.R

class MainNavigator {

    /**
     * In createFragment several values map to one fragment class, so the Screen value, not the
     * fragment type, tells those flows apart. None is the starting value and acts as the wildcard
     * for the starts arguments.
     */
    enum class Screen {
        None,
        MainNewOrder,
        MainRepeatOrderHistory,
        MainRepeatOrderDetails,
        ChooseAddressNewOrder,
        AdditionalOptionsNewOrder,
        PaymentTypeNewOrder,
        LookingForCar,
        OrderDetails,
        RateTrip,
        MyOrders,
        Profile,
        Settings,
        ContactUs,
        Payment,
        TaxiInfo,
        FavoritesAddresses,
        ChoiceAddressesFromOrder,
        ChoiceAddressesFromFavorite,
        EditAddress,
        AddFavoriteFromOrder

    }

    /**
     * Assigned in the finally blocks of commit and replace, and directly by handleBackPress. The
     * setter calls afterChangeListener even when the new value equals the old one.
     */
    var currentScreen: Screen = Screen.None
        set(value) {
            field = value
            afterChangeListener?.run()
        }


    /**
     * Runs at the start of commit, and in replace after its same-screen check, before any fragment
     * transaction. The relabel in handleBackPress skips it but still fires afterChangeListener.
     */
    var beforeChangeListener: Runnable? = null
    var afterChangeListener: Runnable? = null


    /**
     * Returns true when the press is consumed by a screen switch or by finishing the activity, and
     * false otherwise. Example: on ContactUs it switches to Settings and returns true; on RateTrip
     * it falls to else and returns false.
     */
    fun handleBackPress(activity: FragmentActivity): Boolean {
        when (currentScreen) {

            // Only relabels the state as OrderDetails, runs no transaction and reports the press
            // as unhandled.
            Screen.MainRepeatOrderDetails -> {
                currentScreen = Screen.OrderDetails
                return false
            }
            Screen.MainRepeatOrderHistory, Screen.OrderDetails, Screen.LookingForCar -> {
                switchScreen(activity, Screen.MyOrders)
            }

            Screen.MyOrders -> { activity.finish() }

            Screen.ContactUs -> {
                switchScreen(activity, Screen.Settings)
            }

            Screen.Settings, Screen.Profile -> activity.finish()

            // Every new-order sub-step goes back to MainNewOrder, and replace clears the back
            // stack on the way.
            Screen.AdditionalOptionsNewOrder,
            Screen.PaymentTypeNewOrder,
            Screen.ChooseAddressNewOrder -> {
                switchScreen(activity, Screen.MainNewOrder)
            }

            Screen.MainNewOrder -> activity.finish()

            else -> return false
        }
        return true
    }


    /**
     * Returns a new instance on each call. Only None is unmapped and throws, yet commit's finally
     * still sets currentScreen to None in that case.
     */
    private fun createFragment(state: Screen): Fragment = when (state) {
        Screen.MainNewOrder,
        Screen.MainRepeatOrderHistory,
        Screen.MainRepeatOrderDetails -> OrderFragment()
        Screen.MyOrders -> AllOrdersFragment()
        Screen.Profile -> ProfileFragment()
        Screen.Settings -> SettingsFragment()
        Screen.RateTrip -> RateOrderFragment()
        Screen.ContactUs -> ContactUsFragment()
        Screen.AdditionalOptionsNewOrder -> NewOrderFragment()
        Screen.PaymentTypeNewOrder -> PayTypeFragment()
        Screen.LookingForCar -> LookingForCarFragment()
        Screen.OrderDetails -> OrderDetailsFragment()
        Screen.Payment -> PaymentMethodsFragment()
        Screen.ChooseAddressNewOrder,
        Screen.ChoiceAddressesFromOrder,
        Screen.ChoiceAddressesFromFavorite -> ChooseAddressFragment()
        Screen.TaxiInfo -> WebPageFragment()
        Screen.FavoritesAddresses -> FavoriteAddressesFragment()
        Screen.EditAddress, Screen.AddFavoriteFromOrder -> AddressEditFragment()
        else -> {
            throw RuntimeException("Unknown state: $state")
        }
    }


    /**
     * ft.commit throws IllegalStateException once state has been saved. If it or createFragment
     * throws, the finally still records state and fires afterChangeListener before the exception
     * propagates. Back-stack entries pushed here have no name.
     */
    private fun commit(fragmentManager: FragmentManager,
                       state: Screen,
                       params: Bundle?,
                       addToBackStack: Boolean) {
        beforeChangeListener?.run()

        try {
            val fragment = createFragment(state)
            val ft = fragmentManager.beginTransaction()
            fragment.arguments = params
            ft.replace(R.id.main_container, fragment)
            if (addToBackStack) {
                ft.addToBackStack(null)
            }
            ft.commit()
        } finally {
            currentScreen = state
        }
    }

    /**
     * Does nothing, and runs no listener, when already on state. Otherwise it clears the back
     * stack and then puts the given fragment into the container.
     */
    private fun replace(activity: FragmentActivity, fragment: Fragment, state: Screen, params: Bundle?) {

        if (currentScreen == state) {
            return
        }

        beforeChangeListener?.run()

        try {
            val fragmentManager = activity.supportFragmentManager
            var backStackChanged = false
            if (fragmentManager.backStackEntryCount > 0) {
                FirebaseCrashlytics.getInstance().log("backStackChanged = true")
                backStackChanged = true
                val topEntry = fragmentManager.getBackStackEntryAt(0)
                // Entries pushed by commit have a null name, and popBackStack with a null name and
                // the inclusive flag pops every entry.
                fragmentManager.popBackStack(topEntry.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            val ft = fragmentManager.beginTransaction()
            fragment.arguments = params
            ft.replace(R.id.main_container, fragment)
            // Uses commit after a pop and commitAllowingStateLoss otherwise; only the latter
            // tolerates an already saved instance state.
            if (backStackChanged) {
                ft.commit()
            } else {
                ft.commitAllowingStateLoss()
            }
        } finally {
            currentScreen = state
        }
    }

    fun showScreen(activity: FragmentActivity, state: Screen, params: Bundle?, addToBackStack: Boolean) {
        val fragmentManager = activity.supportFragmentManager
        commit(fragmentManager, state, params, addToBackStack)
    }

    /**
     * Proceeds only when starts equals currentScreen or is None. Example: starts = MyOrders while
     * on Profile returns with no transaction.
     */
    fun showScreenFrom(activity: FragmentActivity,
                       state: Screen,
                       params: Bundle?,
                       addToBackStack: Boolean,
                       starts: Screen) {
        //если предыдущее состояние не совпадает - ничего не делаем
        if ((starts != currentScreen) && (starts != Screen.None)) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        commit(fragmentManager, state, params, addToBackStack)
    }

    /**
     * Unlike showScreen, it skips the transaction when already on state and never pushes a
     * back-stack entry or passes arguments.
     */
    fun showScreenIfDifferent(activity: FragmentActivity, state: Screen) {
        if (currentScreen == state) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        commit(fragmentManager, state, null, false)
    }

    /**
     * Java callers see this as switchScreenWithBundle with all three parameters, since the default
     * for params gets no Java overload. createFragment runs before replace, so a fragment is built
     * even when replace returns early for the same screen.
     */
    @JvmName("switchScreenWithBundle") fun switchScreen(activity: FragmentActivity, state: Screen, params: Bundle? = null) {
        val fragment = createFragment(state)
        replace(activity, fragment, state, params)
    }

    /**
     * Same guard as showScreenFrom, with None as the wildcard, but it goes through replace, so the
     * back stack is cleared and no arguments are passed.
     */
    fun switchScreenFrom(activity: FragmentActivity, state: Screen, starts: Screen) {
        //если предыдущее состояние не совпадает - ничего не делаем
        if ((starts != currentScreen) && (starts != Screen.None)) {
            return
        }
        val fragment = createFragment(state)
        replace(activity, fragment, state, null)
    }
}
