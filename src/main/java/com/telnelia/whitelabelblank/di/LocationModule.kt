/*
 * Builds the location and nearby-car services, with a new instance on every call and no fields.
 * WebOrdersAPI backs the nearest-order source and the nearby-car provider, while the Context goes
 * to the Play Services checker and the GPS permission checker. The location provider needs a
 * LocationPermissionChecker as input, and createGetLocationAvailabilityUseCase in this same class
 * returns that type. A caller can therefore build the checker first and pass it in.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.nearbycars.GetGoogleServicesAvailableUseCase
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker
import com.telnelia.whitelabelblank.nearbycars.NearbyCarsProvider
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource
import com.telnelia.whitelabelblank.nearbycars.UserLocationSource
import com.telnelia.whitelabelblank.nearbycars.web.ContextPlayServicesChecker
import com.telnelia.whitelabelblank.nearbycars.web.GpsPermissionChecker
import com.telnelia.whitelabelblank.nearbycars.web.UserLocationProvider
import com.telnelia.whitelabelblank.nearbycars.web.WebNearbyCarsProvider
import com.telnelia.whitelabelblank.nearbycars.web.WebNearestOrderSource
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.WebOrdersAPI

class LocationModule {
    fun createGetAddressByCoordsUseCase(api: WebOrdersAPI): NearestOrderSource =
        WebNearestOrderSource(api)

    fun createLocationServiceChecker(context: Context): GetGoogleServicesAvailableUseCase =
        ContextPlayServicesChecker(context)

    /**
     * Passes all four arguments straight to UserLocationProvider in constructor order. Because
     * nothing is cached, two calls give two providers that share only the objects the caller hands
     * in.
     */
    fun createLocationAddressProvider(
        context: Context,
        getLocationAvailabilityUseCase: LocationPermissionChecker,
        settingsManager: SettingsManager,
        sessionInfoModel: UserSession
    ): UserLocationSource =
        UserLocationProvider(
            context,
            getLocationAvailabilityUseCase,
            settingsManager,
            sessionInfoModel
        )

    /**
     * The returned GpsPermissionChecker is the type the location provider above and
     * OrderDraftModule's nearest-order finder take as their permission argument.
     */
    fun createGetLocationAvailabilityUseCase(context: Context): LocationPermissionChecker =
        GpsPermissionChecker(context)

    fun createNearbyCarsProvider(api: WebOrdersAPI): NearbyCarsProvider =
        WebNearbyCarsProvider(api)
}
