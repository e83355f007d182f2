/*
 * Lets the user replace the session's phone number. On confirm, the input is checked against the
 * configured length and a dialog is shown if it is wrong. An unchanged number just closes the
 * screen. Otherwise the number goes to EnterCodeOnPhoneActivity through a result launcher, and
 * this activity closes when that returns RESULT_OK. The session comes from the profile component,
 * injected in initViews.
 */
package com.telnelia.whitelabelblank.mvp.profile

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.ActivityChangePhoneBinding
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.mvp.code.VerificationCodeActivity
import com.telnelia.whitelabelblank.mvp.code.errors.PhoneNumberTooShortDialog
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.utils.PhoneUtils
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class ChangePhoneActivity : BaseActivity() {

    private lateinit var binding: ActivityChangePhoneBinding
    /**
     * Registered in initData. androidx requires registration before the activity is STARTED, and
     * launching before it is set fails as an uninitialized lateinit.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    /**
     * Filled by the inject call in initViews. Reading it earlier fails as an uninitialized
     * lateinit.
     */
    @Inject
    lateinit var userInfoModel: UserSession

    override fun getLayout(): ActivityChangePhoneBinding {
        binding = ActivityChangePhoneBinding.inflate(layoutInflater)
        return binding
    }

    override fun initData() {
        super.initData()
        registerLauncher()

        binding.confirmButton.setOnClickListener {
            // Takes the number from getPhone380 and the expected length from PhoneUtils for this
            // context.
            val phone = binding.changePhoneText.getPhone380()
            val length = PhoneUtils.getPhoneLength(baseContext)
            validateAndSubmit(phone, length)
        }

    }

    override fun initViews() {
        super.initViews()
        (application as MainApplication).getProfileComponent().inject(this)
        setupToolbar()
    }

    private fun registerLauncher() {
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK closes this screen; any other result leaves the user here to try
            // again.
            if (it.resultCode == RESULT_OK) {
                finish()
            }
        }
    }

    private fun validateAndSubmit(phone: String, length: Int) {
        // If isDigitsOfLength rejects the number for the configured length, only the dialog is
        // shown.
        if (!PhoneUtils.isDigitsOfLength(phone, length)) {
            PhoneNumberTooShortDialog().show(supportFragmentManager, null)
            return
        }
        // A number equal to the session's needs no verification, so the screen simply closes.
        if (userInfoModel.phone == phone) {
            finish()
            return
        }

        val intent = Intent(this, EnterCodeOnPhoneActivity::class.java)
        intent.putExtra(VerificationCodeActivity.EXTRA_PHONE_NUMBER, phone)
        activityLauncher.launch(intent)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.activity_change_phone_toolbar)
        setSupportActionBar(toolbar)
        // Not null here, because setSupportActionBar has just installed the toolbar.
        val supportActionBar: ActionBar = supportActionBar!!
        supportActionBar.setTitle(R.string.edit_phone)
        supportActionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Refills the field with the session phone on every resume, replacing any typed text, for
        // example after verification is cancelled. The session phone must be non-null at this
        // point.
        binding.changePhoneText.setPhone380(userInfoModel.phone!!)
    }
}
