/*
 * Declares the main screen's contract. Order actions are keyed by an orderUid string, navigation
 * actions by MainNavigator.Screen, and the favorite-from-order action by an AddressItem. Only
 * signatures are given here, so each behaviour lives in the implementing class.
 */
package com.telnelia.whitelabelblank.mvp.main.view

import android.os.Bundle
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.network.responses.AddressItem

/**
 * Operations the main screen exposes. Navigation calls take a MainNavigator.Screen value rather
 * than a fragment. showPayment receives a Bundle to reapply.
 */
interface MainView {

    fun showRepeatOrderDetails()
    fun showEditAddress()

    fun showLookingForCar(orderUid: String)

    fun repeatOrder(orderUid: String)

    fun showPhone(phone: String)

    fun orderReturnTrip(orderUid: String)

    fun showCredentials()

    fun addFavoriteFromOrder(address: AddressItem)

    fun showContactUs()

    /**
     * The title is nullable, so a caller may pass the target screen with no title.
     */
    fun showScreenWithTitle(title: String?, state: MainNavigator.Screen)

    fun showScreen(state: MainNavigator.Screen)

    fun showRateTrip(orderUid: String)

    fun openChangeName()

    fun showDialog()

    fun showRepeatOrderHistory()

    fun showEntranceDialog()

    fun showPaymentTypes()

    fun openChangePhone()

    fun showMyOrders()

    fun finishView()

    fun showSettings()

    fun showError(error: String)

    fun showNetworkError()

    fun showFavoriteAddressChoice()

    fun showAdditionalOptions()

    fun showFavoriteAddresses()

    fun showPayment(params: Bundle?)

    fun openChooseCity()

    fun navigate(screen: MainNavigator.Screen)

    fun removeScreen(screen: MainNavigator.Screen)

    fun goBack(screen: MainNavigator.Screen)

    fun navigateBack()

    fun openRateOrder(orderUid: String)

    fun openSupportChat(orderUid: String)

    fun openOrderInfo(orderUid: String)

    fun showOrderChat(orderUid: String)

    /**
     * Takes the screen being left, not the target screen.
     */
    fun showNewOrder(previousScreen: MainNavigator.Screen)

    fun showTaxiInfo(url: String, title: String)

}
