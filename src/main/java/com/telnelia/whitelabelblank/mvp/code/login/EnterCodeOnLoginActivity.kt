/*
 * Verification-code step of login: once the code is verified, it clears the whole task stack and
 * opens the main screen.
 */
package com.telnelia.whitelabelblank.mvp.code.login

import android.content.Intent
import android.os.Bundle
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.code.VerificationCodeActivity
import com.telnelia.whitelabelblank.mvp.main.MainActivity

class EnterCodeOnLoginActivity : VerificationCodeActivity() {

    override fun onVerificationSucceeded() {
        // Finishing the task's activities first means back from the main screen cannot return to
        // the login flow.
        finishAffinity()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as MainApplication).loginComponent.inject(this)
        // Injection runs before super.onCreate so the base class has its dependencies during its
        // own onCreate.
        super.onCreate(savedInstanceState)
    }

}
