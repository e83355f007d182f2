/*
 * Declares the single inject entry point for ChooseCityActivity.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity

interface ChooseCityComponent {

    fun inject(activity: ChooseCityActivity)

}
