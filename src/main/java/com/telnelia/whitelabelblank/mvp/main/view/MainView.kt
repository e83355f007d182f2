package com.telnelia.whitelabelblank.mvp.main.view

import android.os.Bundle
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.network.responses.AddressItem

/**
 * Operations the main screen exposes. Navigation calls take a MainNavigator.Screen value rather
 * than a fragment. restoreState receives a Bundle to reapply.
 */
interface MainView {

    fun showProgress()
    fun hideProgress()

    fun showMessage(message: String)

    fun setTitle(title: String)

    fun showPhone(phone: String)

    fun setPhone(phone: String)

    fun showCredentials()

    fun setAddress(address: AddressItem)

    fun openDrawer()

    fun showScreenWithTitle(title: String?, state: MainNavigator.Screen)

    fun showScreen(state: MainNavigator.Screen)

    fun showToast(text: String)

    fun dismissDialog()

    fun showDialog()

    fun clearForm()

    fun hideKeyboard()

    fun goBack()

    fun showOrderSent()

    fun closeScreen()

    fun finishView()

    fun showEmptyState()

    fun showError(error: String)

    fun refreshData()

    fun enableButtons()

    fun onBackClick()

    fun resetState()

    fun restoreState(state: Bundle?)

    fun showSettings()

    fun navigate(screen: MainNavigator.Screen)

    fun removeScreen(screen: MainNavigator.Screen)

    fun goBack(screen: MainNavigator.Screen)

    fun navigateBack()

    fun openRateOrder(orderUid: String)

    fun openSupportChat(orderUid: String)

    fun openOrderInfo(orderUid: String)

    fun showOrderChat(orderUid: String)

    fun showNewOrder(previousScreen: MainNavigator.Screen)

    fun showTaxiInfo(url: String, title: String)

}
