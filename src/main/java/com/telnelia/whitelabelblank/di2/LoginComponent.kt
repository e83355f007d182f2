/*
 * Inject entry points for LoginActivity and EnterCodeOnLoginActivity; overloads are chosen by
 * argument type.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity
import com.telnelia.whitelabelblank.mvp.login.LoginActivity

interface LoginComponent {
    fun inject(activity: LoginActivity)
    fun inject(activity: EnterCodeOnLoginActivity)
}
