/*
 * Keeps the user session in the private "Preferences" SharedPreferences file and writes each field
 * synchronously with commit(). The corporate account is held only in memory. Login state is
 * derived from the stored token and city. Only clear() signals observers of observeChanges(); the
 * setters and clearPersonalName change storage without emitting anything.
 */
package com.telnelia.whitelabelblank.model.user

import android.content.Context
import android.content.SharedPreferences
import com.telnelia.whitelabelblank.network.responses.CorporateAccount
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import ua.com.evos.taxi7979.R

class PreferencesUserSession(private val context: Context) : UserSession, ChangeSource {

	private val accountSubject = BehaviorSubject.create<CorporateAccount>()

	override val displayName: String
		get() {
			val current = name
			// A missing name reads as "" from its getter, so it also gets the default resource
			// string.
			return if (current.isNullOrBlank()) context.getString(R.string.default_user_name) else current
		}

	override var lastName: String?
		get() = preferences.getString("lastname", null)
		set(value) {
			preferences.edit().putString("lastname", value).commit()
		}

	private val preferences: SharedPreferences
		get() = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)

	override val isLoggedIn: Boolean
		get() = (token != null && city != null)

	override fun clear() {
		preferences.edit().remove("name").remove("token").remove("phone").commit()
		changesSubject.onNext(Any())
	}

	override var token: String?
		get() = preferences.getString("token", null)
		set(value) {
			preferences.edit().putString("token", value).commit()
		}

	override var middleName: String?
		get() = preferences.getString("middlename", null)
		set(value) {
			preferences.edit().putString("middlename", value).commit()
		}

	// Falls back to an account with id -1 when none has been set
	override var corporateAccount: CorporateAccount?
		get() = accountSubject.value ?: CorporateAccount(-1, null)
		set(value) {
			// Null is replaced by the id -1 placeholder because RxJava 2 subjects reject null, so
			// the getter never returns null.
			value?.also {
				accountSubject.onNext(it)
			} ?: accountSubject.onNext(CorporateAccount(-1, null))
		}


	override fun observeChanges(): Observable<*> {
		return changesSubject
	}

	override fun clearPersonalName() {
		preferences.edit().remove("name").remove("middlename").remove("lastname").commit()
	}

	/**
	 * Emits only to current subscribers and replays nothing to later ones.
	 */
	private val changesSubject = PublishSubject.create<Any>()

	override var phone: String?
		get() = preferences.getString("phone", "")
		set(value) {
			preferences.edit().putString("phone", value).commit()
		}

	override var name: String?
		get() = preferences.getString("name", "")
		set(value) {
			preferences.edit().putString("name", value).commit()
		}

	override var city: String?
		get() = preferences.getString("city", null)
		set(value) {
			preferences.edit().putString("city", value).commit()
		}

}
