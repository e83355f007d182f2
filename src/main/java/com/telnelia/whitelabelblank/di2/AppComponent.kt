/*
 * Top-level component interface whose getters hand out one sub-component per feature area, such as
 * main, order details, login, profile, price, settings and services, plus the shared
 * CommonInjector.
 */
package com.telnelia.whitelabelblank.di2

interface AppComponent {
    fun getMainComponent(): MainComponent
    fun getOrderDetailsComponent(): OrderDetailsComponent
    fun getLoadingScreenComponent(): LoadingScreenComponent
    fun getLoginComponent(): LoginComponent
    fun getProfileComponent(): ProfileComponent
    fun getPriceComponent(): PriceComponent
    fun getSettingsComponent(): SettingsComponent
    fun getChooseCityComponent(): ChooseCityComponent
    fun getCommonComponent(): CommonInjector
    fun getServiceComponent() : ServiceComponent
}
