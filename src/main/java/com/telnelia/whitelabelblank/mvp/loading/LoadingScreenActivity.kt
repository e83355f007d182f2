/*
 * Splash screen that drives LoadingPresenter and carries out its navigation and error dialogs.
 * Each onStart attaches the presenter, loads the background through Glide and plays a fade-in, and
 * the startup check begins only when the fade ends. Dialog dismissals are routed back to the
 * presenter, and onStop detaches it, which cancels any pending startup request.
 */
package com.telnelia.whitelabelblank.mvp.loading

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.LoadingScreenBinding
import com.telnelia.whitelabelblank.firebase.FirebaseTokenUpdater
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import com.telnelia.whitelabelblank.dialogs.NetworkErrorDialog
import com.telnelia.whitelabelblank.dialogs.PlayServicesErrorDialog
import com.telnelia.whitelabelblank.dialogs.WorkNotAllowedDialog
import com.telnelia.whitelabelblank.mvp.login.LoginActivity
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class LoadingScreenActivity : AppCompatActivity(), LoadingPresenter.LoadingView {

    /**
     * Set by loadingScreenComponent.inject in onCreate, before super.onCreate, so it is ready by
     * onStart.
     */
    @Inject
    lateinit var presenter: LoadingPresenter

    /**
     * Only the connection-error dialog is kept, so onPause can dismiss it; other dialogs are not
     * tracked.
     */
    private var loadingDialog: NetworkErrorDialog? = null

    private lateinit var binding: LoadingScreenBinding

    /**
     * Resolved from the application's pushServiceComponent on every read rather than stored.
     */
    private val firebaseTokenUpdater: FirebaseTokenUpdater
        get() {
            val app = application as MainApplication
            return app.pushServiceComponent.getFirebaseTokenUpdater()
        }

    private fun playIntroAnimation() {
        // The 500 ms set on the AnimatorSet is applied to each child animation, including the
        // nested fade set.
        val set = AnimatorSet().setDuration(500)

        val background = binding.ivBackground
        val logo = binding.ivLogo
        set.play(createFadeAnimator(background, logo))

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The startup check runs only once the fade finishes, and only while the screen is
            // started; after onStop the next onStart fades in and checks again.
            override fun onAnimationEnd(animation: Animator) {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) presenter.onStartupCheck()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    private fun loadBackground() {
        val options = RequestOptions()
            .placeholder(R.color.color_login_page_background)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        // getIdentifier returns 0 when no drawable with that name exists in this package.
        var drawableIndex =
            resources.getIdentifier("background_loading_splash", "drawable", packageName)

        // Fall back to the default background when no splash variant is bundled
        if (drawableIndex == 0) {
            drawableIndex =
                resources.getIdentifier("background_loading", "drawable", packageName)
        }

        val requestManager = Glide.with(this)
        // These defaults give the load a placeholder colour, centre cropping and disk caching of
        // both source and transformed images.
        requestManager.setDefaultRequestOptions(options)
        requestManager.load(drawableIndex)
            .into(binding.ivBackground)
    }


    private fun createFadeAnimator(background: View, logo: View): AnimatorSet {
        val set = AnimatorSet()
        // Background and logo fade together from 10% to full opacity, so neither starts fully
        // invisible.
        set.playTogether(
            ObjectAnimator.ofFloat(background, View.ALPHA, 0.1f, 1f),
            ObjectAnimator.ofFloat(logo, View.ALPHA, 0.1f, 1f)
        )
        return set
    }


    override fun showRetryDialog() {
        val dialog: BaseErrorDialog = WorkNotAllowedDialog()
        // Any dismissal of this dialog lets the presenter choose between login and closing.
        dialog.setDismissListener { presenter.onRetryOrClose() }
        dialog.show(supportFragmentManager, null)
    }

    override fun showConnectionErrorDialog() {
        loadingDialog = NetworkErrorDialog()
        loadingDialog?.show(supportFragmentManager, null)
    }

    override fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun showServerErrorDialog() {
        val dialog: BaseErrorDialog = PlayServicesErrorDialog()
        // Without Play services the screen closes once the dialog is dismissed.
        dialog.setDismissListener { presenter.closeScreen() }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * The returned subscription is not kept, which is why the lint check is suppressed; failures
     * are only logged at debug level.
     */
    @SuppressLint("CheckResult")
    override fun updateFirebaseToken(token: String) {
        firebaseTokenUpdater.updateToken(token)
            .subscribe( { }) {
                Log.d(
                    "Exception",
                    "updateFirebaseTokenUseCase.updateFirebaseToken(token)"
                )
            }
    }

    override fun close() {
        finish()
    }

    override fun openLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as MainApplication).loadingScreenComponent.inject(this)
        // Injection precedes super.onCreate so the presenter exists before any lifecycle callback.
        super.onCreate(savedInstanceState)
        binding = LoadingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onPause() {
        // The connection dialog goes away on pause; a later onStart replays the fade and runs the
        // check again.
        loadingDialog?.dismiss()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The view is attached before the animation starts, so presenter callbacks triggered when
        // it ends reach this screen.
        presenter.attachView(this)
        loadBackground()
        playIntroAnimation()
    }

    override fun onStop() {
        // Detaching first disposes the startup request before the activity stops.
        presenter.detachView()
        super.onStop()
    }
}
