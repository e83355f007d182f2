/*
 * Runs a phone verification screen. On first resume it requests an SMS code, unless CodeCache
 * shows a request for this phone in the last 60 seconds. It then takes a code typed by the user or
 * read from an incoming SMS and submits it for checking. updateResendState reads the cached
 * request time and shows either the resend button or a countdown. A one-second Rx interval keeps
 * calling it until resending is allowed again. Subclasses decide what happens after a successful
 * check through onVerificationSucceeded. binding is assigned in getLayout and used by initViews
 * and initData, so the base class must call getLayout first.
 */
package com.telnelia.whitelabelblank.mvp.code

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import com.telnelia.whitelabelblank.auth.AuthRepository
import com.telnelia.whitelabelblank.auth.OrderDetailsLoader
import com.telnelia.whitelabelblank.databinding.VerificationCodeBinding
import com.telnelia.whitelabelblank.dialogs.NetworkErrorDialog
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.mvp.code.errors.TooOftenCodeRequestsDialog
import com.telnelia.whitelabelblank.mvp.code.errors.UserCreationErrorDialog
import com.telnelia.whitelabelblank.mvp.code.errors.WrongCodeDialog
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.network.responses.OrderDetailsResponse
import com.telnelia.whitelabelblank.utils.CodeUtils
import com.telnelia.whitelabelblank.utils.PhoneUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import ua.com.evos.taxi7979.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject

abstract class VerificationCodeActivity : BaseActivity() {
    /**
     * Null or disposed means no countdown is running; see isTimerRunning.
     */
    private var timerDisposable: Disposable? = null
    private lateinit var phone: String

    private lateinit var codeCache: CodeCache

    /**
     * Makes the automatic code request happen only on the first onResume of this activity
     * instance, not after every return to the screen.
     */
    private var resumeHandled = false

    private lateinit var binding: VerificationCodeBinding


    @Inject
    lateinit var getSmsCodeUseCase: OrderDetailsLoader

    @Inject
    lateinit var submitSmsUseCase: AuthRepository

    @Inject
    lateinit var userInfoModel: UserSession

    @Inject
    lateinit var sessionUseCase: SessionCleaner

    @Inject
    lateinit var smsService: ErrorSink


    /**
     * Called on the main thread once verifyCode succeeds and the phone has been stored in
     * userInfoModel.
     */
    abstract fun onVerificationSucceeded()


    /**
     * Returns true if we can request a new verification code.
     */
    private val canResend: Boolean
        get() = (codeCache.phone.isNullOrEmpty()
                || !codeCache.phone!!.contains(phone)
                || Math.abs(System.currentTimeMillis() - codeCache.time) > 60 * 1000)

    private val isTimerRunning: Boolean
        get() = timerDisposable != null && !timerDisposable!!.isDisposed

    override fun initViews() {
        super.initViews()
        // The phone extra is required: if the extra or the bundle is missing, the !! makes the
        // screen crash during setup.
        phone = intent.extras!!.getString(EXTRA_PHONE_NUMBER)!!
        codeCache = CodeCache(this)

        setSupportActionBar(findViewById(R.id.tbMain))
        supportActionBar!!.setTitle(getString(R.string.verification_code))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The confirmation text shows the number with its country code stripped and PhoneUtils'
        // mask applied.
        binding.sentCodeText.text = String.format(getString(R.string.we_have_sent_the_code_to_formatter), PhoneUtils.applyMask(PhoneUtils.stripCountryCode(phone)))

        // letterSpacing needs API level 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            binding.codeInput.letterSpacing = 0.2f
        }
        binding.resendCodeButton.paintFlags = binding.resendCodeButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initData() {
        super.initData()

        binding.resendCodeButton.setOnClickListener(object : View.OnClickListener {
                             override fun onClick(v: View) {
                                 this@VerificationCodeActivity.onResendClick(v)
                             }
                         })

        binding.submitButton.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                this@VerificationCodeActivity.onSubmitClick(v)
                            }
                        })

        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Only one of the two submit buttons is visible at a time. The active one appears only
            // while CodeUtils accepts the text as a four-digit code.
            override fun afterTextChanged(editable: Editable) {
                if (CodeUtils.isFourDigitCode(editable.toString())) {
                    binding.submitButton.visibility = View.VISIBLE
                    binding.disabledSubmitButton.visibility = View.GONE
                } else {
                    binding.submitButton.visibility = View.GONE
                    binding.disabledSubmitButton.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Besides returning the binding, this stores it for every later view access in this class.
     */
    override fun getLayout(): VerificationCodeBinding {
        binding = VerificationCodeBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * SMS texts from SMSReceiver are handled on the main thread. The subscription is released
     * together with the other disposables in cd.
     */
    override fun bindDisposables(cd: CompositeDisposable) {
        cd.add(SMSReceiver.smsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.onSmsReceived(it)
                })
    }

    private fun onResendClick(v: View) {
        requestCode()
    }

    private fun onSubmitClick(v: View) {
        val code = binding.codeInput.text.toString()
        submitCode(code)
    }

    /**
     * The code is checked again here because SMS auto-fill also calls this, not only the enabled
     * button. The button shows progress until onSubmitSuccess or onSubmitError runs on the main
     * thread.
     */
    open fun submitCode(code: String) {
        if (!CodeUtils.isFourDigitCode(code)) {
            WrongCodeDialog().show(supportFragmentManager, null)
            return
        }

        binding.submitButton.showProgress()

        val disposable = submitSmsUseCase.verifyCode(phone, code).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<UserSession> { this.onSubmitSuccess(it) }, Consumer<Throwable> { this.onSubmitError(it)
        })
        addDisposable(disposable)
    }


    // Callbacks


    private fun onSmsRequestSuccess(orderDetailsResponse: OrderDetailsResponse) {
        updateResendState()
    }

    private fun onSmsRequestError(throwable: Throwable) {
        // This runs before the time is reset below. On a network error the countdown therefore
        // stays on screen until the next timer tick, when canResend becomes true and the resend
        // button returns.
        updateResendState()
        // An OrderLoadException is read as the server refusing a request that came too soon, so
        // the 60-second cooldown is kept.
        if (throwable is OrderDetailsLoader.OrderLoadException) {
            TooOftenCodeRequestsDialog().show(supportFragmentManager, null)
        } else {
            // Not a too-often error, so allow requesting the code again right away
            codeCache.time = 0
            NetworkErrorDialog.show(this@VerificationCodeActivity)
        }
    }

    private fun onSubmitSuccess(userSession: UserSession) {
        // The verified phone is stored on the injected session before control passes to the
        // subclass.
        userInfoModel.phone = phone
        onVerificationSucceeded()
    }

    private fun onSubmitError(throwable: Throwable) {
        // The submit button is restored, and the dialog is chosen by exception type. Wrong code
        // and phone-taken errors get their own dialogs; anything else is treated as a network
        // failure.
        updateResendState()
        binding.submitButton.showButton()
        if (throwable is AuthRepository.WrongCodeException) {
            WrongCodeDialog().show(supportFragmentManager, null)
        } else if (throwable is AuthRepository.PhoneTakenException) {
            UserCreationErrorDialog().show(supportFragmentManager, null)
        } else {
            NetworkErrorDialog.show(this@VerificationCodeActivity)
        }
    }

    private fun onTimerTick(tick: Long) {
        // The tick count is not used; each tick only re-checks the cooldown.
        updateResendState()
    }

    private fun onSmsReceived(message: String) {
        // When a four-digit code can be taken from the SMS, it fills the input and is submitted at
        // once, with no tap needed.
        val code = CodeUtils.extractFourDigits(message)
        if (CodeUtils.isFourDigitCode(code)) {
            binding.codeInput.setText(code)
            submitCode(code)
        }
    }


    /**
     * Example: if the request was 20,000 ms ago, timeLeft is 60,000 - 20,000 = 40,000. Date(40000)
     * formatted as "mm:ss" in UTC gives "00:40". UTC keeps a local offset, such as a half-hour
     * one, from shifting the minutes.
     */
    @SuppressLint("StringFormatMatches")
    private fun updateResendState() {
        if (canResend) {
            binding.resendCodeButton.visibility = View.VISIBLE
            binding.resendTimerText.visibility = View.GONE
            setTimerRunning(false)
        } else {
            binding.resendCodeButton.visibility = View.GONE
            try {
                val timeLeft = 60 * 1000 - (System.currentTimeMillis() - codeCache.time)
                val d = Date(timeLeft)
                val dateFormat = SimpleDateFormat("mm:ss", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val dateString = dateFormat.format(d)
                binding.resendTimerText.text = String.format(getString(R.string.you_can_request_the_code_again_formatter), dateString)
                binding.resendTimerText.visibility = View.VISIBLE
            } catch (exc: Exception) {
                exc.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(exc)
            }

            // The timer is started or kept running, so this method runs again every second until
            // canResend is true.
            setTimerRunning(true)
        }
    }

    /**
     * @param run true for running, false for not run.
     */
    private fun setTimerRunning(run: Boolean) {
        // Without this guard, each countdown refresh would start another interval, and the ticks
        // would multiply.
        if (isTimerRunning == run) {
            // The timer is already in desired state.
            return
        }

        if (run) {
            // The first tick comes one second after subscribing. The disposable is also added to
            // the activity's set, so it is released with the screen if it was not stopped earlier.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { this.onTimerTick(it)
                    }
            addDisposable(timerDisposable!!)
        } else {
            // Setting the field to null after dispose lets isTimerRunning report false, so a later
            // call can start a fresh interval.
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * The cache is written before the request is sent. This starts the cooldown at once and lets
     * it survive recreation even if the request fails.
     */
    open fun requestCode() {
        codeCache.time = System.currentTimeMillis()
        codeCache.phone = phone
        updateResendState()
        val disposable = getSmsCodeUseCase.loadOrderDetails(phone).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<OrderDetailsResponse> { this.onSmsRequestSuccess(it) }, Consumer<Throwable> { this.onSmsRequestError(it)
        })
        addDisposable(disposable)
        // The SMS listener starts with every request, so a fresh retriever session covers each new
        // code.
        SMSReceiver.startSmsListener(this)
    }

    // AppCompatActivity overrides


    override fun onBackPressed() {
        closeScreen()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeScreen()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // requestCode runs before super.onResume, but only on the first resume and only if the
        // cooldown has passed.
        if (!resumeHandled) {
            resumeHandled = true
            if (canResend) {
                requestCode()
            }
        }
        super.onResume()
        // This runs on every resume to bring back the countdown or the resend button for the time
        // that passed while the screen was away.
        updateResendState()
    }

    companion object {
        const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
    }
}
