/*
 * Runs the phone-and-city login screen. It checks the typed number, makes sure a city is chosen,
 * and then either opens SMS code entry or, for two fixed numbers, asks for a token in a dialog and
 * logs in with it. The injected session holds the chosen city and phone across these steps, and
 * onStart fills in the city from settings when there is at most one city. Injection and launcher
 * registration happen in initViews. Registration has to happen there because
 * registerForActivityResult refuses launchers registered after the activity is started.
 */
package com.telnelia.whitelabelblank.mvp.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.databinding.LoginBinding
import com.telnelia.whitelabelblank.auth.AuthRepository
import com.telnelia.whitelabelblank.domain.city.DataRepository
import com.telnelia.whitelabelblank.domain.city.impl.RepositoryImpl
import com.telnelia.whitelabelblank.dialing.CredentialHintHelper
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity
import com.telnelia.whitelabelblank.mvp.code.VerificationCodeActivity
import com.telnelia.whitelabelblank.mvp.code.errors.PhoneNumberRegionDialog
import com.telnelia.whitelabelblank.mvp.code.errors.PhoneNumberTooShortDialog
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.utils.PhoneUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class LoginActivity : BaseActivity() {

    @Inject
    lateinit var userInfoModel: UserSession
    @Inject
    lateinit var changeCityUseCase: DataRepository
    @Inject
    lateinit var devAccessSubmitSmsUseCase: AuthRepository
    @Inject
    lateinit var settingsManager: SettingsManager

    /**
     * Opens the city picker when a login is tried without a city. A RESULT_OK from the picker
     * re-runs performLogin in its silent mode.
     */
    private lateinit var doLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Set once the account phone hint has been requested, so focusing the empty field again does
     * not reopen the chooser for this activity instance.
     */
    private var hintShown: Boolean = false

    private lateinit var binding: LoginBinding

    /**
     * Receives the phone hint that the user picks in the chooser started by CredentialHintHelper.
     */
    private lateinit var phoneHintLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Fetches the session's city first and submits the token only after that succeeds. Errors from
     * either stage go to RepositoryImpl.handleError, but only the city stage is also recorded to
     * Crashlytics.
     */
    private fun loginWithToken(token: String) {
        FirebaseCrashlytics.getInstance().log("DEV_LOGIN")

        try {
            // Tokens shorter than 600 characters are rejected before any request is made. For
            // example, a 599-character paste only shows a toast and returns.
            if (token.length < 600) {
                FirebaseCrashlytics.getInstance().recordException(Exception("wrong token"))
                Toast.makeText(applicationContext, "wrong token length", Toast.LENGTH_LONG).show()
                return
            }
            addDisposable(
                changeCityUseCase.fetchById(userInfoModel.city)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            addDisposable(
                                devAccessSubmitSmsUseCase.loginWithToken(token)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // Finishing this task's activities before starting
                                        // MainActivity leaves the login screen out of the back
                                        // stack.
                                        finishAffinity()
                                        startActivity(Intent(this, MainActivity::class.java))
                                    }, { RepositoryImpl.handleError(it, supportFragmentManager, this) })
                            )
                        },
                        {
                            FirebaseCrashlytics.getInstance().recordException(it)
                            RepositoryImpl.handleError(it, supportFragmentManager, this)
                        }
                    )
            )
        } catch (e: Exception) {
            // This catch only sees synchronous failures while the subscriptions are built. Stream
            // errors arrive in the error callbacks instead.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Checks run in order: phone length, then city, then routing by phone. With
     * isFromActivityResult true, the too-short dialog and the city picker are suppressed, so a
     * return from the picker cannot relaunch it in a loop.
     */
    private fun performLogin(isFromActivityResult: Boolean = false) {
        val phone = binding.changePhoneText.phone380
        // The phone380 value must be exactly the digit count PhoneUtils gives for this context.
        val length = PhoneUtils.getPhoneLength(baseContext)
        if (!PhoneUtils.isDigitsOfLength(phone, length)) {
            if (!isFromActivityResult) {
                PhoneNumberTooShortDialog().show(supportFragmentManager, null)
            }
        } else if (userInfoModel.city == null) {
            if (!isFromActivityResult) {
                doLoginLauncher.launch(Intent(baseContext, ChooseCityActivity::class.java))
            }
        } else {
            // Two fixed numbers skip SMS and open a token dialog instead. Any other valid number
            // goes on to code entry.
            if (phone == "380100000000") {
                // Demo number: log in with a pasted access token
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Enter demo token")

                val input = EditText(this)
                // Multi-line text input lets a long pasted token fit in the field.
                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                builder.setView(input)

                builder.setPositiveButton("OK") { dialog, which ->
                    loginWithToken(input.text.toString().trim())
                }
                builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }

                builder.show()
            } else if (phone == "380200000000") {
                // The city's token prefix followed by the entered password forms the token
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Enter password")

                val input = EditText(this)
                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                builder.setView(input)

                builder.setPositiveButton("OK") { dialog, which ->
                    val passwordInput = input.text.toString()
                    // The !! relies on the city checked above still being set when OK is tapped.
                    val prefix = settingsManager.tokenPrefix(userInfoModel.city!!)
                    // The token is the city's prefix followed by the trimmed input, so prefix "ab"
                    // and input " cd " give "abcd". It must still reach 600 characters to pass
                    // loginWithToken.
                    val password = prefix + passwordInput.trim()

                    loginWithToken(password.trim())
                }
                builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }

                builder.show()
            } else {
                // The spinner replaces the login button while the city loads, which blocks
                // repeated taps.
                showProgress()
                // The phone is stored in the session before the fetch, so it stays set even if the
                // fetch fails.
                userInfoModel.phone = phone
                addDisposable(changeCityUseCase.fetchById(userInfoModel.city)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            hideProgress()
                            val intent = Intent(this, EnterCodeOnLoginActivity::class.java)
                            intent.putExtra(VerificationCodeActivity.EXTRA_PHONE_NUMBER, phone)
                            startActivity(intent)
                        },
                        {
                            hideProgress()
                            RepositoryImpl.handleError(it, supportFragmentManager, this)
                        }
                    ))
            }
        }
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.INVISIBLE
        binding.btnLogin.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when the button and spinner swap.
     */
    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnLogin.visibility = View.INVISIBLE
    }

    /**
     * Only the masked form from PhoneUtils.maskSuffix is sent, as the "phone" parameter of the
     * ForeignPhoneNumber event.
     */
    private fun logForeignPhoneNumber(foreignNumber: String) {
        val bundle = Bundle()
        bundle.putString("phone", PhoneUtils.maskSuffix(foreignNumber))

        FirebaseAnalytics.getInstance(this).logEvent("ForeignPhoneNumber", bundle)
    }

    /**
     * A null city shows the choose-city prompt instead of a name.
     */
    private fun showCityName(city: String?) {
        if (city != null) {
            setCityName(city)
        } else {
            binding.btnChooseCity.setText(getString(R.string.choose_your_city))
        }
    }

    /**
     * With one city or none, the saved default becomes the session's city without asking the user.
     */
    private fun loadSavedCity() {
        val city = settingsManager.getDefaultCityId()
        userInfoModel.city = city
        setCityName(city)
    }

    private fun setCityName(city: String?) {
        val name = settingsManager.getCityName(city)
        binding.btnChooseCity.setText(name)
    }

    override fun initData() {
        binding.btnChooseCity.setOnButtonClickListener {
            startActivity(Intent(baseContext, ChooseCityActivity::class.java))
        }
        binding.btnLogin.setOnClickListener {
            performLogin()
        }
        // The hint is requested at most once per instance, on the first focus while the field is
        // empty.
        binding.changePhoneText.setOnPhoneFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (!hintShown) {
                    if (binding.changePhoneText.IsEmpty()) {
                        CredentialHintHelper.requestHint(phoneHintLauncher, this)
                        hintShown = true
                    }
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        (application as MainApplication).getLoginComponent().inject(this)

        LoginViewHelper.loadBackground(this, binding)
        LoginViewHelper.playIntroAnimation(this, binding)
        registerActivityLaunchers()
    }

    override fun getLayout(): LoginBinding {
        binding = LoginBinding.inflate(layoutInflater)
        return binding
    }

    override fun onStart() {
        super.onStart()
        // Doing this in onStart refreshes the city label each time the screen comes back to the
        // foreground, for example after the city picker closes.
        val citiesCount = settingsManager.cities.size
        if (citiesCount > 1) {
            showCityName(userInfoModel.city)
        } else {
            loadSavedCity()
        }
        // The city button is offered only when there is more than one city to choose from.
        binding.btnChooseCity.setAvailable(citiesCount > 1)
    }

    private fun registerActivityLaunchers() {
        doLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    performLogin(true)
                }
            }
        phoneHintLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                if (result != null) {
                    val extractedCredentialId = CredentialHintHelper.extractCredentialId(result.data)
                    // An empty id means no hint came back, and it is ignored.
                    if (extractedCredentialId.isNotEmpty()) {
                        val normalizedPhone = PhoneUtils.normalizePhone(extractedCredentialId)
                        // normalizePhone returns empty for a number it does not accept. The raw
                        // number is then logged in masked form and the region dialog is shown.
                        if (normalizedPhone.isEmpty()) {
                            logForeignPhoneNumber(extractedCredentialId)
                            PhoneNumberRegionDialog().show(supportFragmentManager, null)
                        } else {
                            binding.changePhoneText.phone380 = normalizedPhone
                        }
                    }
                }
            }
    }
}
