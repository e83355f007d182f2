/*
 * Builds the services that read or shape a DraftOrderModel while an order is being composed. The
 * parameter builder, price selector, price view model and nearest-order finder all receive the
 * draft from the caller, and no method here creates one. They share draft state only when the
 * caller passes the same DraftOrderModel to each. The class holds no fields, so every call returns
 * a new object.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker
import com.telnelia.whitelabelblank.nearbycars.NearestOrderRequest
import com.telnelia.whitelabelblank.nearbycars.web.NearestOrderFinder
import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProvider
import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProviderImpl
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.mvp.neworder.draft.PriceSelectorImpl
import com.telnelia.whitelabelblank.mvp.neworder.draft.PriceViewModelImpl
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.order.service.OrderParamsProvider
import com.telnelia.whitelabelblank.order.service.impl.OrderParamsBuilder
import com.telnelia.whitelabelblank.view.price.PriceSelector
import com.telnelia.whitelabelblank.view.price.model.PriceViewModel

class OrderDraftModule {
    /**
     * Combines the draft with the user session, settings and Firebase token repository into an
     * OrderParamsBuilder, passing the arguments in constructor order.
     */
    fun createOrderDraftConverter(
        draftOrderModel: DraftOrderModel,
        sessionInfoModel: UserSession,
        settingsManager: SettingsManager,
        firebaseTokenModel: FirebaseTokenRepository
    ): OrderParamsProvider =
        OrderParamsBuilder(
            draftOrderModel,
            sessionInfoModel,
            settingsManager,
            firebaseTokenModel
        )

    /**
     * Takes no dependencies and returns a new PaymentOptionsProviderImpl on every call.
     */
    fun createPaymentOptionsProvider(): PaymentOptionsProvider =
        PaymentOptionsProviderImpl()

    /**
     * The return type is the nested PriceSelector.PriceModel interface, not PriceSelector itself.
     */
    fun createPriceSelector(draftOrderModel: DraftOrderModel): PriceSelector.PriceModel =
        PriceSelectorImpl(draftOrderModel)

    fun createPriceViewModel(draftOrderModel: DraftOrderModel): PriceViewModel =
        PriceViewModelImpl(draftOrderModel)

    /**
     * The checker and NearestOrderSource have the same types that LocationModule's
     * createGetLocationAvailabilityUseCase and createGetAddressByCoordsUseCase return, so a caller
     * can build them there and pass them in here.
     */
    fun createNearestOrderRequest(
        context: Context,
        getLocationAvailabilityUseCase: LocationPermissionChecker,
        getAddressByCoordsUseCase: NearestOrderSource,
        draftOrderModel: DraftOrderModel
    ): NearestOrderRequest =
        NearestOrderFinder(
            context,
            getLocationAvailabilityUseCase,
            getAddressByCoordsUseCase,
            draftOrderModel
        )
}
