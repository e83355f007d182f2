/*
 * Wraps another UserSession so that city and token changes go to a separate preferences file until
 * committed, while names, phone and display name pass straight through to the wrapped session.
 * Temporary reads fall back to the wrapped session's values when nothing temporary is saved. The
 * corporate account lives only in memory, in a subject that keeps the latest value.
 * commitTempSession copies the pending token and city across and then empties the temporary file.
 */
package com.telnelia.whitelabelblank.model.user.session

import android.content.Context
import android.content.SharedPreferences
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.responses.CorporateAccount
import io.reactivex.subjects.BehaviorSubject

class TempSessionModel(private val context: Context, private val sessionInfoModel: UserSession) : UserSession {

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("CityChangePreferences", Context.MODE_PRIVATE)
    private val accountSubject = BehaviorSubject.create<CorporateAccount>()

    /**
     * When TEMP_CITY_CODE was never saved, getString returns the wrapped session's city as its
     * default.
     */
    override var city
        get() = preferences.getString("TEMP_CITY_CODE", sessionInfoModel.city)
        set(value) = preferences.edit().putString("TEMP_CITY_CODE", value).apply()

    override var token
        get() = preferences.getString("TEMP_ACCESS_TOKEN", sessionInfoModel.token)
        set(value) = preferences.edit().putString("TEMP_ACCESS_TOKEN", value).apply()

    override var name
        get() = sessionInfoModel.name
        set(value) {
            sessionInfoModel.name = value
        }

    override var lastName
        get() = sessionInfoModel.lastName
        set(value) {
            sessionInfoModel.lastName = value
        }

    override var middleName
        get() = sessionInfoModel.middleName
        set(value) {
            sessionInfoModel.middleName = value
        }

    override var phone
        get() = sessionInfoModel.phone
        set(value) {
            sessionInfoModel.phone = value
        }

    /**
     * A null assignment stores a placeholder account with id -1, and the getter returns that same
     * placeholder when nothing was set, so this getter never yields null.
     */
    override var corporateAccount: CorporateAccount?
        get() = accountSubject.value ?: CorporateAccount(-1, null)
        set(value) {
            if (value != null) {
                accountSubject.onNext(value)
            } else {
                accountSubject.onNext(CorporateAccount(-1, null))
            }
        }

    /**
     * Each getter falls back to the wrapped session, so this is true when token and city are each
     * found in either store.
     */
    override val isLoggedIn: Boolean
        get() = token != null && city != null

    override val displayName: String
        get() = sessionInfoModel.displayName

    override fun clear() = throw NotImplementedError()

    override fun clearPersonalName() = throw NotImplementedError()

    // Moves the temporary token and city into the main session, then wipes the temporary preferences.
    fun commitTempSession() {
        // Token and city are read through this model's getters, so pending values win over the
        // wrapped session's own. The commit below writes synchronously, so the temporary keys are
        // gone when this returns.
        sessionInfoModel.clearPersonalName()
        sessionInfoModel.token = token
        sessionInfoModel.city = city
        preferences.edit()
                .clear()
                .commit()
    }
}
