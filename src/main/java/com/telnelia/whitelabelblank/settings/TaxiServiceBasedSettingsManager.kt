/*
 * Answers the per-city settings from one JSON asset, parsed with Gson once, when the manager is
 * built. Each per-city method goes through item, a linear search of the parsed cities list by uid.
 * Every call therefore rescans the list rather than caching an entry. The app-wide values, such as
 * email, about-us text and user agreement, are read straight from the root object.
 */
package com.telnelia.whitelabelblank.settings

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.settings.SettingsManager.SettingsMode
import com.telnelia.whitelabelblank.settings.json.TaxiServiceSettingsEntity

/**
 * Reads assets/settings.json once. An unknown city throws.
 */
class TaxiServiceBasedSettingsManager(context: Context) : SettingsManager {

    /**
     * Parsed eagerly on the constructing thread, so a missing or malformed asset fails
     * construction; use closes the reader even if parsing throws.
     */
    private val settings = context.assets.open("settings.json").reader().use {
        Gson().fromJson(it, TaxiServiceSettingsEntity::class.java)
    }

    /**
     * The safe call skips null entries in the parsed list, and the first entry with a matching uid
     * wins.
     */
    private fun item(city: String) = settings.cities.first { it?.uid == city }!!

    /**
     * Null entries are dropped, and associate keeps the last entry when two share a uid, while
     * item returns the first.
     */
    override fun getCities() = settings.cities.filterNotNull().associate { it.uid to it.city }

    override fun getAccounts() = settings.cities

    override fun getDefaultCityId() = settings.defaultCity

    override fun getCityName(city: String) = item(city).city

    /**
     * Returns the uid it was given once an entry is found, so it mainly checks that the city
     * exists.
     */
    override fun resolve(city: String) = item(city).uid

    override fun resolveCity(city: String) = item(city).columnId

    override fun tokenPrefix(city: String) = item(city).demoAccessToken

    override fun getPhones(city: String) = item(city).phoneBook.phones

    override fun getFeedbackEmail() = settings.email

    override fun getAboutUs() = settings.aboutUs

    override fun getUserAgreement() = settings.userAgreement

    /**
     * Example: disabledCarTypes ["MINIBUS"] leaves every other CarOption in enum order, and a name
     * that matches no constant removes nothing.
     */
    override fun getCarOptions(city: String) = item(city).customization?.disabledCarTypes.orEmpty()
        .let { disabled -> CarOption.values().filter { it.name !in disabled } }

    /**
     * A missing customization or order type gives DEFAULT, and a name that is not a mode makes
     * valueOf throw IllegalArgumentException.
     */
    override fun getSettingsMode(city: String) = item(city).customization?.disabledOrderType
        ?.let { SettingsMode.valueOf(it) } ?: SettingsMode.DEFAULT

    override fun getCityCenter(city: String) = item(city).let { LatLng(it.lat, it.lng) }

    override fun isCityAllowed(city: String) = item(city).otherPhone

    override fun isNearbyCarsEnabled(city: String) = item(city).nearbyCars

    override fun isPaymentTypeAvailable(city: String) = item(city).paymentTypes

    override fun isBonusesAvailable(city: String) = item(city).bonuses
}
