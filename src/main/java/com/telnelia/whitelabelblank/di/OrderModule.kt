/*
 * Builds the order services. Most of them wrap WebOrdersAPI, and several depend on one another,
 * which sets the build order. createOrdersModel gives the OrderRepository, and
 * createLoadOrderInfoUseCase combines it with the API into the OrderLoader. The price changer,
 * order creator, tracker and draft converter all take that loader. The draft converter also needs
 * a DraftOrderModel from createDraftOrderModel, and it must exist before createOrderCanceller,
 * which takes it. No instance is cached, so shared state exists only when the caller passes the
 * same objects to each factory.
 */
package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.nearbycars.CarPositionSource
import com.telnelia.whitelabelblank.nearbycars.web.CarPositionApi
import com.telnelia.whitelabelblank.ordertracking.OrderTracker
import com.telnelia.whitelabelblank.ordertracking.OrderTrackerImpl
import com.telnelia.whitelabelblank.order.service.AddPriceChanger
import com.telnelia.whitelabelblank.order.service.ConvertOrderIntoDraftUseCase
import com.telnelia.whitelabelblank.order.service.OrderCostProvider
import com.telnelia.whitelabelblank.order.service.OrderCreator
import com.telnelia.whitelabelblank.order.service.OrderHistoryProvider
import com.telnelia.whitelabelblank.order.service.OrderLoader
import com.telnelia.whitelabelblank.order.service.OrderCanceller
import com.telnelia.whitelabelblank.order.service.OrderRatingService
import com.telnelia.whitelabelblank.order.service.impl.OrderInfoRepository
import com.telnelia.whitelabelblank.order.service.impl.ConvertOrderIntoDraftUseCaseImpl
import com.telnelia.whitelabelblank.order.service.impl.WebAddPriceChanger
import com.telnelia.whitelabelblank.order.service.impl.WebOrderCanceller
import com.telnelia.whitelabelblank.order.service.impl.WebOrderCostProvider
import com.telnelia.whitelabelblank.order.service.impl.WebOrderCreator
import com.telnelia.whitelabelblank.order.service.impl.WebOrderHistoryProvider
import com.telnelia.whitelabelblank.order.service.impl.OrderRatingServiceImpl
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModelImpl
import com.telnelia.whitelabelblank.model.cache.InMemoryOrderRepository
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.WebOrdersAPI

class OrderModule {
    /**
     * History reads through the API and takes the OrderRepository too, so history and the other
     * repository users see the same orders only when given one shared instance.
     */
    fun createOrderHistoryProvider(
        api: WebOrdersAPI,
        model: OrderRepository
    ): OrderHistoryProvider =
        WebOrderHistoryProvider(api, model)

    fun createOrderCostProvider(api: WebOrdersAPI): OrderCostProvider =
        WebOrderCostProvider(api)

    /**
     * Needs the converter from createDraftOrderUseCase, so that converter has to be built first.
     */
    fun createOrderCanceller(
        api: WebOrdersAPI,
        convertOrderIntoDraftUseCase: ConvertOrderIntoDraftUseCase
    ): OrderCanceller =
        WebOrderCanceller(api, convertOrderIntoDraftUseCase)

    fun createCarPositionSource(api: WebOrdersAPI): CarPositionSource =
        CarPositionApi(api)

    /**
     * The loader comes from createLoadOrderInfoUseCase. Passing the same loader here, to the
     * creator and to the tracker keeps them on one repository.
     */
    fun createAddPriceChanger(
        api: WebOrdersAPI,
        loadOrderInfoUseCase: OrderLoader
    ): AddPriceChanger =
        WebAddPriceChanger(api, loadOrderInfoUseCase)

    /**
     * Needs four prebuilt objects: the draft from createDraftOrderModel, the repository from
     * createOrdersModel, a UserSession, and the loader from createLoadOrderInfoUseCase.
     */
    fun createDraftOrderUseCase(
        draftOrderModel: DraftOrderModel,
        ordersModel: OrderRepository,
        userInfoModel: UserSession,
        loadOrderInfoUseCase: OrderLoader
    ): ConvertOrderIntoDraftUseCase =
        ConvertOrderIntoDraftUseCaseImpl(
            draftOrderModel,
            ordersModel,
            userInfoModel,
            loadOrderInfoUseCase
        )

    /**
     * Like the price changer, it pairs the API with an OrderLoader and builds nothing else.
     */
    fun createOrderCreator(
        api: WebOrdersAPI,
        loadOrderInfoUseCases: OrderLoader
    ): OrderCreator =
        WebOrderCreator(api, loadOrderInfoUseCases)

    /**
     * Every call gives a new DraftOrderModelImpl. Services that should edit one draft must all
     * receive the same returned object.
     */
    fun createDraftOrderModel(userInfoModel: UserSession): DraftOrderModel =
        DraftOrderModelImpl(userInfoModel)

    /**
     * Combines the API and the OrderRepository. The returned loader is the input that four other
     * factories in this class take.
     */
    fun createLoadOrderInfoUseCase(
        api: WebOrdersAPI,
        model: OrderRepository
    ): OrderLoader =
        OrderInfoRepository(api, model)

    /**
     * Takes no API, only the repository and the loader, so it works through those two objects.
     */
    fun createOrderTrackingUseCase(
        model: OrderRepository,
        loadOrderInfoUseCase: OrderLoader
    ): OrderTracker =
        OrderTrackerImpl(
            model,
            loadOrderInfoUseCase
        )

    /**
     * Each call returns a new, empty InMemoryOrderRepository. Callers must reuse one instance for
     * the cache to be shared.
     */
    fun createOrdersModel(): OrderRepository = InMemoryOrderRepository()

    fun createOrderRatingRepository(api: WebOrdersAPI): OrderRatingService =
        OrderRatingServiceImpl(api)
}
