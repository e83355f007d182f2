/*
 * Reports whether Google Play services are usable on this device. It returns true only when
 * GoogleApiAvailability answers SUCCESS, so any other result, such as missing or outdated
 * services, gives false.
 */
package com.telnelia.whitelabelblank.nearbycars.web

import android.content.Context
import com.telnelia.whitelabelblank.nearbycars.GetGoogleServicesAvailableUseCase
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class ContextPlayServicesChecker(private val context: Context) : GetGoogleServicesAvailableUseCase {
	override fun isPlayServicesAvailable(): Boolean {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
	}
}
