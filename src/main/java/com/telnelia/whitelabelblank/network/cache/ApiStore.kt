/*
 * Builds one throttled ApiRequests cache per account GET on WebOrdersAPI and exposes each under
 * several names that all return the same instance, so a refresh through any alias shares one
 * throttle and one subject. Profile results also update BonusModel and UserSession through
 * profileUpdater before the cache emits them.
 */
package com.telnelia.whitelabelblank.network.cache

import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.model.user.bonus.BonusModel
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.responses.ProfileResponse
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse

class ApiStore(val api: WebOrdersAPI, private var bonusesInfoModel: BonusModel, private var userInfoModel: UserSession) {

    val settingsCache = ApiRequests(30, {api.getSettings()}, {})
    val profileCache = ApiRequests(30, {api.getUserProfile()}, { T -> profileUpdater(T) })
    val cardsCache = ApiRequests(30, {api.getCards()}, {})
    val fondyBindDataCache = ApiRequests(30, {api. getFondyBindData()}, {})
    val repaymentCache = ApiRequests(30, {api.getRepayment()}, {})
    val favoriteAddressesCache = ApiRequests(180, {api.getFavoriteAddresses()}, {})
    val versionCache = ApiRequests(60 * 60, {api.getAPIVersion()}, {})
    /**
     * A separate cache over the same profile GET that keeps only the name, mapping a null name to
     * an empty string.
     */
    private val profileNameCache = ApiRequests(30, { api.getUserProfile().map { ProfileResponse(it.name ?: "") } }, {})

    // Names the screens use for the caches above. Settings answer with the account.
    val account = settingsCache
    fun accountRequest() = settingsCache
    val cards = cardsCache
    val fondyBindData = fondyBindDataCache
    val favorites = favoriteAddressesCache
    val repaymentStatus = repaymentCache
    // The profile carries the balance, so it also serves as the debt.
    val userProfile = profileCache
    val profile = profileCache
    val debt = profileCache
    fun userProfile() = profileCache
    fun profileRequest() = profileNameCache
    fun getVersionData() = versionCache
    fun getUserStore() = this
    val apiService get() = this

    fun fetchUserProfile(force: Boolean, returnFresh: Boolean) = profileCache.refresh(force, returnFresh)

    /**
     * profileCache's lambda reads this property only when a response arrives, which is after
     * construction has set it. Every plus sign is removed from the phone, so "+12" becomes "12",
     * and a missing bonus becomes 0.0.
     */
    private val profileUpdater = { up : UserProfileResponse ->
        bonusesInfoModel.setValue(up.bonus ?: 0.0)  // bonuses = 0.0
        userInfoModel.phone = up.phone.replace("+", "")
        userInfoModel.name = up.name ?: ""  // name= ""
        userInfoModel.middleName = up.middleName
        userInfoModel.lastName = up.lastName
        userInfoModel.corporateAccount = up.corporateAccount
    }
}
