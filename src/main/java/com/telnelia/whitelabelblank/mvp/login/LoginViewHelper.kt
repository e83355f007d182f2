/*
 * Sets up the login screen's visuals. It loads the background drawable through Glide and plays a
 * 500 ms intro in which the logo slides up while the city button, phone field and login button
 * fade in together. LoginActivity.initViews calls both public functions after the binding exists.
 */
package com.telnelia.whitelabelblank.mvp.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telnelia.whitelabelblank.databinding.LoginBinding
import ua.com.evos.taxi7979.R

object LoginViewHelper {

    fun loadBackground(activity: LoginActivity, binding: LoginBinding) {
        val requestOptions = RequestOptions()
            .placeholder(R.color.color_login_page_background)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The drawable is looked up by name at runtime, and getIdentifier returns 0 when no
        // drawable has that name.
        val drawableResId = activity.resources.getIdentifier(
            "background_loading",
            "drawable",
            activity.packageName
        )
        Glide.with(activity).apply { setDefaultRequestOptions(requestOptions) }.load(drawableResId).into(binding.backgroundImage)
    }

    fun playIntroAnimation(activity: LoginActivity, binding: LoginBinding) {
        // A duration set on the outer set applies to every child animation, so all of them run 500
        // ms.
        val animatorSet = AnimatorSet().setDuration(500)
        animatorSet.playTogether(
            createSlideUpAnimator(activity, binding.ivLogo),
            createFadeInAnimator(binding.btnChooseCity, binding.changePhoneText, binding.btnLogin)
        )
        animatorSet.start()
    }

    private fun createSlideUpAnimator(activity: LoginActivity, view: View): AnimatorSet {
        val displayMetrics = activity.resources.displayMetrics
        // Screens shorter than 1280 px move the logo 100 px up and taller ones 200 px. For
        // example, a 1920 px tall display gives -200.
        val maxY: Float = if (displayMetrics.heightPixels < 1280) -100f else -200f
        val slideUp = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, maxY)
        return AnimatorSet().apply {
            play(slideUp)
        }
    }

    /**
     * Each view goes from 0.1 alpha to fully opaque at the same time as the others.
     */
    private fun createFadeInAnimator(firstView: View, secondView: View, thirdView: View): AnimatorSet {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(firstView, View.ALPHA, 0.1f, 1f),
            ObjectAnimator.ofFloat(secondView, View.ALPHA, 0.1f, 1f),
            ObjectAnimator.ofFloat(thirdView, View.ALPHA, 0.1f, 1f)
        )
        return set
    }
}
