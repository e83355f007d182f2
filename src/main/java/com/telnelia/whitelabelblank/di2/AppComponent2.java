/*
 * Wires the app's objects for dependency injection. Builder gathers the modules, the constructor
 * stores four of them, and initialize fills the provider fields in a fixed order. Every provider
 * field except context and tempSessionModel is wrapped in DoubleCheck, so its object is built on
 * the first get() and reused after that. Providers are handed to other providers' factories as
 * arguments, so a field must be assigned before any statement that passes it on. Each getter
 * returns a new subcomponent that holds this component and reads its provider fields at injection
 * time, so objects scoped here are shared by every screen and service.
 */
package com.telnelia.whitelabelblank.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.telnelia.whitelabelblank.di.AddressModule;
import com.telnelia.whitelabelblank.di.WebOrdersModule;
import com.telnelia.whitelabelblank.di.NetworkResponseFactory;
import com.telnelia.whitelabelblank.di.NetworkResultFactory;
import com.telnelia.whitelabelblank.di.AppContextModule;
import com.telnelia.whitelabelblank.di.ContextFactory;
import com.telnelia.whitelabelblank.di.SettingsModule;
import com.telnelia.whitelabelblank.di.LocaleFactory;
import com.telnelia.whitelabelblank.di.PaymentSettingsFactory;
import com.telnelia.whitelabelblank.di.DropDiModule;
import com.telnelia.whitelabelblank.di.StorageModule;
import com.telnelia.whitelabelblank.di.StorageFactory;
import com.telnelia.whitelabelblank.di.LocationModule;
import com.telnelia.whitelabelblank.auth.impl.LoginSmsCodeSender;
import com.telnelia.whitelabelblank.auth.impl.LoginBySmsRepository;
import com.telnelia.whitelabelblank.di.LogoutModule;
import com.telnelia.whitelabelblank.di.OfferModelFactory;
import com.telnelia.whitelabelblank.di.DeliveryModelFactory;
import com.telnelia.whitelabelblank.di.OrderDraftModule;
import com.telnelia.whitelabelblank.di.SearchPresenterFactory;
import com.telnelia.whitelabelblank.di.CheckoutPresenterFactory;
import com.telnelia.whitelabelblank.di.PriceSelectorViewFactory;
import com.telnelia.whitelabelblank.di.CurrencyFactory;
import com.telnelia.whitelabelblank.di.MapModule;
import com.telnelia.whitelabelblank.di.MapPresenterFactory;
import com.telnelia.whitelabelblank.di.MapServiceFactory;
import com.telnelia.whitelabelblank.di.MiscModule;
import com.telnelia.whitelabelblank.di.AuthManagerFactory;
import com.telnelia.whitelabelblank.di.LocationModelFactory;
import com.telnelia.whitelabelblank.di.CallbackFactory;
import com.telnelia.whitelabelblank.di.UserSessionFactory;
import com.telnelia.whitelabelblank.di.ConnectionModule;
import com.telnelia.whitelabelblank.di.ApiClientFactory;
import com.telnelia.whitelabelblank.di.OrderModule;
import com.telnelia.whitelabelblank.di.BonusModule;
import com.telnelia.whitelabelblank.di.UserProfileFactory;
import com.telnelia.whitelabelblank.di.OrderHistoryFactory;
import com.telnelia.whitelabelblank.di.CartModelFactory;
import com.telnelia.whitelabelblank.di.AuthModule;
import com.telnelia.whitelabelblank.auth.impl.ProfileSmsCodeSender;
import com.telnelia.whitelabelblank.di.OrderSessionFactory;
import com.telnelia.whitelabelblank.di.AppHelperModule;
import com.telnelia.whitelabelblank.di.SettingsFactory;
import com.telnelia.whitelabelblank.di.PriceSelectorModule;
import com.telnelia.whitelabelblank.di.ServerModule;
import com.telnelia.whitelabelblank.di.AuthSessionModule;
import com.telnelia.whitelabelblank.di.SessionModule;
import com.telnelia.whitelabelblank.address.suggest.AddressSuggestions;
import com.telnelia.whitelabelblank.address.suggest.HouseAddressUseCase;
import com.telnelia.whitelabelblank.address.suggest.RecentAddressUseCase;
import com.telnelia.whitelabelblank.address.suggest.ServerAddressUseCase;
import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.domain.session.AuthSessionUseCase;
import com.telnelia.whitelabelblank.auth.OrderDetailsLoader;
import com.telnelia.whitelabelblank.auth.AuthRepository;
import com.telnelia.whitelabelblank.domain.restart.AppRestarter;
import com.telnelia.whitelabelblank.favorites.FavoritesRepository;
import com.telnelia.whitelabelblank.dialing.android.ContextPhoneDialer;
import com.telnelia.whitelabelblank.feedback.FeedbackSender;
import com.telnelia.whitelabelblank.nearbycars.NearbyCarsProvider;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderRequest;
import com.telnelia.whitelabelblank.nearbycars.UserLocationSource;
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;
import com.telnelia.whitelabelblank.nearbycars.GetGoogleServicesAvailableUseCase;
import com.telnelia.whitelabelblank.nearbycars.RouteSource;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource;
import com.telnelia.whitelabelblank.nearbycars.CarPositionSource;
import com.telnelia.whitelabelblank.notifications.PushHandler;
import com.telnelia.whitelabelblank.notifications.PendingNotifications;
import com.telnelia.whitelabelblank.order.service.OrderHistoryProvider;
import com.telnelia.whitelabelblank.order.service.OrderCreator;
import com.telnelia.whitelabelblank.order.service.OrderCanceller;
import com.telnelia.whitelabelblank.order.service.ConvertOrderIntoDraftUseCase;
import com.telnelia.whitelabelblank.order.service.OrderParamsProvider;
import com.telnelia.whitelabelblank.order.service.AddPriceChanger;
import com.telnelia.whitelabelblank.order.service.OrderRatingService;
import com.telnelia.whitelabelblank.order.service.OrderLoader;
import com.telnelia.whitelabelblank.dialing.PhoneDialer;
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.domain.bonus.OrderPriceCalculator;
import com.telnelia.whitelabelblank.user.profile.ProfileNameUpdater;
import com.telnelia.whitelabelblank.user.profile.UserProfileSource;
import com.telnelia.whitelabelblank.order.service.OrderCostProvider;
import com.telnelia.whitelabelblank.user.profile.impl.UserProfileSourceFactory;
import com.telnelia.whitelabelblank.startup.StartupInfoRepository;
import com.telnelia.whitelabelblank.firebase.FirebaseTokenUpdater;
import com.telnelia.whitelabelblank.ordertracking.OrderTracker;
import com.telnelia.whitelabelblank.domain.city.CityChangeCallback;
import com.telnelia.whitelabelblank.domain.city.DataRepository;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.model.user.ChangeSource;
import com.telnelia.whitelabelblank.model.user.bonus.BonusModel;
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel;
import com.telnelia.whitelabelblank.model.user.session.UserFactory;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityInjector;
import com.telnelia.whitelabelblank.mvp.code.CodeActivityInjector;
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity;
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenInjector;
import com.telnelia.whitelabelblank.mvp.loading.LoadingPresenter;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginInjector;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivityInjector;
import com.telnelia.whitelabelblank.mvp.main.MainPresenter;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNamePresenter;
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity;
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment;
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentActivity;
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.BonusesFragment;
import com.telnelia.whitelabelblank.mvp.profile.binding.ProfileFragmentInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.BalanceFragment;
import com.telnelia.whitelabelblank.mvp.profile.binding.ProfilePresenterInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentCardsFragment;
import com.telnelia.whitelabelblank.mvp.profile.binding.ProfileViewInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.CorporateAccountFragment;
import com.telnelia.whitelabelblank.mvp.profile.binding.ProfileModelInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentMethodsFragment;
import com.telnelia.whitelabelblank.mvp.profile.binding.ProfileScreenInjector;
import com.telnelia.whitelabelblank.network.MapServiceAPI;
import com.telnelia.whitelabelblank.network.WLServerAPI;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.storage.UrlStorage;
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore;
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStoreFactory;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;
import com.telnelia.whitelabelblank.network.errors.ErrorStream;
import com.telnelia.whitelabelblank.network.cache.ApiStore;
import com.telnelia.whitelabelblank.account.auth.AuthManager;
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService;
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseServiceInjector;
import com.telnelia.whitelabelblank.push.temp.service.ServerStatePresenter;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsServiceInjector;
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.address.ui.AddressEditFragment;
import com.telnelia.whitelabelblank.address.ui.FavoriteAddressesFragment;
import com.telnelia.whitelabelblank.address.ChooseAddressFragment;
import com.telnelia.whitelabelblank.mvp.neworder.route.NewOrderFragment;
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderFragment;
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter;
import com.telnelia.whitelabelblank.mvp.neworder.route.WholeRouteDialog;
import com.telnelia.whitelabelblank.mvp.neworder.route.RoutePresenter;
import com.telnelia.whitelabelblank.mvp.neworder.comment.CommentInputDialog;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.ui.entrance.EntranceDialog;
import com.telnelia.whitelabelblank.ui.entrance.EntrancePresenter;
import com.telnelia.whitelabelblank.mvp.neworder.phone.PhoneInputDialog;
import com.telnelia.whitelabelblank.ui.paytype.PayTypeFragment;
import com.telnelia.whitelabelblank.mvp.neworder.datetime.DateTimePickerDialog;
import com.telnelia.whitelabelblank.contactus2.ContactUsFragment;
import com.telnelia.whitelabelblank.contactus2.ContactUsPresenter;
import com.telnelia.whitelabelblank.contactus2.SettingsFragment;
import com.telnelia.whitelabelblank.allorders.AllOrdersFragment;
import com.telnelia.whitelabelblank.allorders.OrdersPresenter;
import com.telnelia.whitelabelblank.rateorder.RateOrderFragment;
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment;
import com.telnelia.whitelabelblank.lookingforcar.AddPriceDialog;
import com.telnelia.whitelabelblank.di.PriceSelectorFactory;
import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProvider;
import com.telnelia.whitelabelblank.orderdetails.OrderDetailsFragment;
import com.telnelia.whitelabelblank.orderdetails.OrderTrackingPresenter;
import com.telnelia.whitelabelblank.contactus.PhonesDialog;
import com.telnelia.whitelabelblank.view.address.AddressSelector;
import com.telnelia.whitelabelblank.view.address.AddressPresenter;
import com.telnelia.whitelabelblank.view.address.AddressPresenterFactory;
import com.telnelia.whitelabelblank.view.address.AddressSelectorInjector;
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText;
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressTextInjector;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelectorPresenterFactory;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelectorMembersInjector;
import com.telnelia.whitelabelblank.view.order.OrderDetailsList;
import com.telnelia.whitelabelblank.view.order.info.items.CarInfoView;
import com.telnelia.whitelabelblank.view.price.PriceSelector;
import com.telnelia.whitelabelblank.view.price.PricePresenter;

/**
 * The root component. Its provider fields hold the objects shared across the whole app. They are
 * not final because initialize assigns them, each exactly once, after the constructor has stored
 * the modules that the private create methods reuse later.
 */
public final class AppComponent2 implements AppComponent {
    /**
     * Fields are declared in a different order from the one initialize assigns them in. Only the
     * assignment order matters, because each factory captures the provider objects it receives at
     * the moment it is called.
     */
    private Provider<OrderPriceCalculator> orderPriceCalculator;
    private Provider<SettingsManager> appSettings;
    private Provider<OrderCreator> orderCreator;
    private Provider<OrderCostProvider> orderCostProvider;
    private Provider<LocationPermissionChecker> locationPermissionChecker;
    private Provider<NearestOrderSource> nearestOrderSource;
    private Provider<FirebaseTokenRepository> pushTokenRepository;
    private Provider<RefreshBonusesUseCase> refreshBonusesUseCase;
    private Provider<UserLocationSource> locationInteractor;
    private Provider<ProfileNameUpdater> profileNameUpdater;
    private Provider<OrderCanceller> orderCanceller;
    private Provider<OrderTracker> orderTracker;
    private Provider<CarPositionSource> carPositionSource;
    private Provider<MapServiceAPI> mapServiceApi;
    private Provider<RouteSource> routeSource;
    private Provider<PhoneDialer> phoneDialer;
    private Provider<OrderRatingService> orderRatingService;
    private Provider<AddPriceChanger> addPriceChanger;
    private Provider<PushHandler> notificationHandler;
    private Provider<GetGoogleServicesAvailableUseCase> playServicesChecker;
    private Provider<WLServerAPI> wlServerApi;
    private Provider<StartupInfoRepository> serverConfigInteractor;
    private Provider<CityChangeUrlStore> cityChangeUrlStore;
    private Provider<TempSessionModel> tempSessionModel;
    private Provider<UserProfileSource> profileSettingsInteractor;
    private Provider<FeedbackSender> feedbackSender;
    private Provider<ServerAddressUseCase> streetSearchRepository;
    private Provider<HouseAddressUseCase> houseSearchRepository;
    private Provider<RecentAddressUseCase> placeSearchRepository;
    private Provider<AddressSuggestions> addressSuggestionsInteractor;
    /**
     * Assigned inside the first statement of initialize and not wrapped in DoubleCheck. Most
     * providers in initialize that need an Android Context take this provider rather than the
     * module.
     */
    private Provider<Context> context;
    private Provider<ChangeSource> userStateModel;
    private Provider<UrlStorage> urlStorage;
    private Provider<UserSession> userSession;
    private Provider<DraftOrderModel> draftOrderModel;
    private Provider<OrderRepository> orderRepository;
    private Provider<AppRestarter> appRestarter;
    private Provider<PendingNotifications> pendingNotifications;
    private Provider<SessionCleaner> sessionCleaner;
    private Provider<ErrorSink> apiErrorHandler;
    private Provider<WebOrdersAPI> webOrdersApi;
    private Provider<OrderLoader> orderStateInteractor;
    private Provider<OrderHistoryProvider> orderHistoryProvider;
    private Provider<ConvertOrderIntoDraftUseCase> convertOrderIntoDraftUseCase;
    private Provider<AuthSessionUseCase> authSessionUseCase;
    private Provider<SchedulersProvider> schedulersProvider;
    private Provider<ErrorStream> errorStream;
    /**
     * Despite the field name, this holds the AuthManager built from miscModule. MainPresenter and
     * the push service injection both receive this one scoped instance.
     */
    private Provider<AuthManager> pushBroadcaster;
    private Provider<BonusModel> bonusModel;
    private Provider<ApiStore> apiStore;
    private Provider<FavoritesRepository> favoritesRepository;
    /**
     * Handed to every subcomponent constructor. Subcomponents read this component's provider
     * fields through it at injection time, so they rely on initialize having finished, which the
     * constructor guarantees before any getter can run.
     */
    private final AppComponent2 self = this;
    /**
     * Kept after construction because createTempSessionModel, OrderComponentImpl.phoneDialer and
     * MainComponentImpl.geocodingInteractor pass it straight to ContextFactory.provide instead of
     * going through the context provider.
     */
    private final AppContextModule appContextModule;
    /**
     * Kept so that createAddressRepository can build a new NearbyCarsProvider for each pickup
     * fragment after construction.
     */
    private final LocationModule locationModule;
    /**
     * Kept so that createOrderSyncInteractor can build a token updater on demand. initialize
     * itself gets the same module as a parameter.
     */
    private final MiscModule miscModule;
    /**
     * Kept because createUserDataSource and createCityChangeCallback build new objects from it on
     * every call. Neither result is cached.
     */
    private final LogoutModule logoutModule;

    /**
     * The Builder constructor is private, so this is the only way to start one. The caller must
     * set appContextModule before build(), or build() throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new TempSessionModel on every call; nothing caches it. The context comes straight
     * from the module each time, while the session is the component-wide instance.
     */
    private TempSessionModel createTempSessionModel() {
        return new TempSessionModel(ContextFactory.provide(appContextModule),
                userSession.get());
    }

    /**
     * New on every call, including a new TempSessionModel. It calls get() on serverConfigInteractor,
     * appSettings and cityChangeUrlStore, so it only works once initialize has finished.
     */
    private DataRepository createUserDataSource() {
        return DeliveryModelFactory.provide(logoutModule,
                serverConfigInteractor.get(), createTempSessionModel(), appSettings.get(), cityChangeUrlStore.get());
    }

    /**
     * Builds a new NearbyCarsProvider over the shared web orders API on every call. Only
     * injectPickupFragment in MainComponentImpl calls it, so each ChooseAddressFragment gets its
     * own provider.
     */
    private NearbyCarsProvider createAddressRepository() {
        return locationModule.createNearbyCarsProvider(
                webOrdersApi.get());
    }

    /**
     * New on every call. It builds its own TempSessionModel and also calls createUserDataSource,
     * which builds another, so one CityChangeCallback gets two separate TempSessionModel instances.
     */
    private CityChangeCallback createCityChangeCallback() {
        // cityChangeUrlStore.get() appears twice in this argument list. That provider is wrapped
        // in DoubleCheck, so both arguments are the same instance. The other shared inputs also
        // come from scoped providers.
        return OfferModelFactory.provide(logoutModule, createTempSessionModel(),
                createUserDataSource(), pushTokenRepository.get(), appRestarter.get(),
                pendingNotifications.get(), cityChangeUrlStore.get(), sessionCleaner.get(),
                apiErrorHandler.get(), cityChangeUrlStore.get());
    }

    /**
     * A new updater on every call, built from the stored miscModule over the shared web orders
     * API. ServiceComponentImpl.getFirebaseTokenUpdater returns it directly, so callers there
     * never share one.
     */
    private FirebaseTokenUpdater createOrderSyncInteractor() {
        return CallbackFactory.provide(miscModule,
                webOrdersApi.get());
    }

    // Stand-ins for the generated factories of module methods that have no factory class: each
    // get() calls the method with the current values of the providers it was given.
    private interface F0<M, T> { T get(M m); }
    /**
     * F1 to F5 take one to five dependency values after the module. A module method reference such
     * as SessionModule::provideUserInfoModel fits whichever interface matches its parameter count;
     * the sessionCleaner statement is the one that takes five.
     */
    private interface F1<M, A, T> { T get(M m, A a); }
    private interface F2<M, A, B, T> { T get(M m, A a, B b); }
    private interface F3<M, A, B, C, T> { T get(M m, A a, B b, C c); }
    private interface F4<M, A, B, C, D, T> { T get(M m, A a, B b, C c, D d); }
    private interface F5<M, A, B, C, D, E, T> { T get(M m, A a, B b, C c, D d, E e); }

    /**
     * With no providers to read, each get() calls the module method again. Callers wrap the result
     * in DoubleCheck when they want one instance, as with orderRepository and the per-subcomponent
     * priceStep.
     */
    private static <M, T> Provider<T> factory(F0<M, T> f, M m) {
        return () -> f.get(m);
    }

    /**
     * The provider argument is captured when factory runs, not when get() runs. Passing a field
     * that initialize has not assigned yet captures null, and the first get() would then throw
     * NullPointerException. Each get() asks that provider for its value again.
     */
    private static <M, A, T> Provider<T> factory(F1<M, A, T> f, M m, Provider<? extends A> a) {
        return () -> f.get(m, a.get());
    }

    private static <M, A, B, T> Provider<T> factory(F2<M, A, B, T> f, M m, Provider<? extends A> a,
            Provider<? extends B> b) {
        // Java evaluates a.get() before b.get(). The first get() on the result therefore builds
        // unbuilt scoped inputs in parameter order, each at most once.
        return () -> f.get(m, a.get(), b.get());
    }

    private static <M, A, B, C, T> Provider<T> factory(F3<M, A, B, C, T> f, M m, Provider<? extends A> a,
            Provider<? extends B> b, Provider<? extends C> c) {
        return () -> f.get(m, a.get(), b.get(), c.get());
    }

    private static <M, A, B, C, D, T> Provider<T> factory(F4<M, A, B, C, D, T> f, M m, Provider<? extends A> a,
            Provider<? extends B> b, Provider<? extends C> c, Provider<? extends D> d) {
        return () -> f.get(m, a.get(), b.get(), c.get(), d.get());
    }

    private static <M, A, B, C, D, E, T> Provider<T> factory(F5<M, A, B, C, D, E, T> f, M m,
            Provider<? extends A> a, Provider<? extends B> b, Provider<? extends C> c, Provider<? extends D> d,
            Provider<? extends E> e) {
        // Same pattern with five inputs. For the session cleaner, one get() can build the user
        // session, draft order, order repository, app restarter and pending notifications objects,
        // if none exist yet.
        return () -> f.get(m, a.get(), b.get(), c.get(), d.get(), e.get());
    }

    /**
     * Runs once, from the constructor, with the modules the builder chose. The DoubleCheck
     * wrappers and the factory helpers above only capture their inputs, so objects are built
     * lazily on the first get() of each field. The comments below mark which assignments later
     * statements rely on.
     */
    private void initialize(AddressModule addressModule, OrderModule orderModule, WebOrdersModule apiModule,
            AppContextModule appContextModule, AuthSessionModule authSessionModule, MiscModule miscModule,
            ConnectionModule networkModule, AppHelperModule schedulersModule, SessionModule sessionModule,
            SettingsModule dataModule, LocationModule locationModule, ServerModule serverModule,
            DropDiModule deviceModule, LogoutModule logoutModule, StorageModule formatModule, MapModule mapModule,
            BonusModule paymentModule) {
        // context is assigned inside the argument list of this first statement, so every later
        // statement can pass it. The user state model (ChangeSource) is built from sessionModule
        // over that context, scoped here, and read by MainPresenter.
        userStateModel = DoubleCheck.provider(factory(SessionModule::provideSessionInfoProvider, sessionModule,
                context = ContextFactory.create(appContextModule)));
        // Scoped URL storage from the network module over the context. The web orders API and
        // cityChangeUrlStore read it, and LoadingPresenter receives it directly, so all three see
        // the same storage object.
        urlStorage = DoubleCheck.provider(ApiClientFactory.create(networkModule,
                context));
        // The user session is assigned inside this call, before the draft order factory receives
        // it. The session cleaner, web orders API, API store and several interactors
        // below read the userSession field, so this statement has to stay above them.
        draftOrderModel = DoubleCheck.provider(factory(OrderModule::createDraftOrderModel, orderModule,
                userSession = DoubleCheck.provider(factory(SessionModule::provideUserInfoModel, sessionModule, context))));
        // The order repository factory takes no other providers. Its only constraint is to come
        // before the session cleaner and order state interactor, which capture it.
        orderRepository = DoubleCheck.provider(factory(OrderModule::createOrdersModel, orderModule));
        // Scoped app restarter. The session cleaner captures this provider, and
        // createCityChangeCallback and the login verification interactor call get() on the field,
        // so all of them share one restarter.
        appRestarter = DoubleCheck.provider(factory(DropDiModule::createDropDiUseCase, deviceModule,
                context));
        // One statement assigns both the local and the field. The local is what the session
        // cleaner captures, while createCityChangeCallback and LoginComponentImpl read the field
        // later. Both refer to the same DoubleCheck provider.
        Provider<PendingNotifications> pendingNotificationsProvider = pendingNotifications = DoubleCheck.provider(
                factory(SessionModule::createClearNotificationsUseCase, sessionModule, context));
        // Needs the session, draft order, order repository, app restarter and pending notifications
        // providers, so those assignments must come first. The web orders, map service and server
        // APIs all capture this provider.
        sessionCleaner = DoubleCheck.provider(factory(SessionModule::createLogoutUseCase, sessionModule,
                userSession, draftOrderModel, orderRepository, appRestarter, pendingNotificationsProvider));
        // Like the pending notifications line, the local feeds the web orders API lambda, and the
        // field is captured by the map service API and server API factories and read by the code
        // screens. Both name one scoped error sink.
        Provider<ErrorSink> apiErrorHandlerProvider = apiErrorHandler = DoubleCheck.provider(
                NetworkResponseFactory.create(apiModule));
        // The web orders API is created and assigned inside this argument list because the order
        // state interactor is its first consumer. Every later provider that takes webOrdersApi
        // depends on this statement running first. It in turn needs urlStorage,
        // userSession, sessionCleaner and the error handler to be set already.
        orderStateInteractor = DoubleCheck.provider(factory(OrderModule::createLoadOrderInfoUseCase, orderModule,
                webOrdersApi = DoubleCheck.provider(() -> WebOrdersModule.provideWebOrdersApi(urlStorage.get(),
                        userSession.get(), sessionCleaner.get(), apiErrorHandlerProvider.get())),
                orderRepository));
        // Scoped order history over the shared web orders API and order repository.
        // ServerStatePresenter, OrdersPresenter and MainPresenter each receive this same instance.
        orderHistoryProvider = DoubleCheck.provider(factory(OrderModule::createOrderHistoryProvider,
                orderModule, webOrdersApi, orderRepository));
        // Captures orderStateInteractor, so it must follow the statement above. The order
        // canceller further down captures this one.
        convertOrderIntoDraftUseCase = DoubleCheck.provider(factory(OrderModule::createDraftOrderUseCase,
                orderModule, draftOrderModel, orderRepository, userSession, orderStateInteractor));
        // Scoped auth session use case over the context and the user session. In this component
        // only MainPresenter receives it.
        authSessionUseCase = DoubleCheck.provider(factory(AuthSessionModule::createAuthSessionUseCase, authSessionModule, context,
                userSession));
        // Built by SettingsFactory from the module passed as schedulersModule. The presenters in
        // every subcomponent share this scoped instance.
        schedulersProvider = DoubleCheck.provider(SettingsFactory.create(
                schedulersModule));
        // errorStream and apiErrorHandler both come from the same WebOrdersModule, through
        // different factories and separate DoubleCheck wrappers, so they are distinct providers.
        // Only MainPresenter reads errorStream.
        errorStream = DoubleCheck.provider(NetworkResultFactory.create(apiModule));
        // Scoped from miscModule. The push service receives it through ServiceComponentImpl, and
        // MainPresenter through MainComponentImpl.
        pushBroadcaster = DoubleCheck.provider(AuthManagerFactory.create(miscModule));
        // Same provider in the local and the field. It is read by the API store just
        // below and by the order price calculator.
        Provider<BonusModel> bonusModelProvider = bonusModel = DoubleCheck.provider(
                UserProfileFactory.create(paymentModule));
        // Reads bonusModel, set just above. It must itself precede favoritesRepository,
        // refreshBonusesUseCase and profileSettingsInteractor, which take it as input.
        Provider<ApiStore> apiStoreProvider = apiStore = DoubleCheck.provider(
                () -> new ApiStore(webOrdersApi.get(), bonusModelProvider.get(),
                        userSession.get()));
        // Captures webOrdersApi and the local apiStore provider, so it must follow both
        // assignments. It is also an input to addressSuggestionsInteractor and to the favorites
        // screens and the address selector presenter.
        favoritesRepository = DoubleCheck.provider(PaymentSettingsFactory.create(dataModule,
                webOrdersApi, apiStoreProvider));
        // Reads the bonusModel field, which holds the same provider as the local
        // bonusModelProvider.
        orderPriceCalculator = DoubleCheck.provider(CartModelFactory.create(
                paymentModule, bonusModel, orderRepository));
        // The scoped SettingsManager that most presenters and fragments receive.
        // locationInteractor below captures it, so it must be assigned before that statement.
        appSettings = DoubleCheck.provider(LocaleFactory.create(dataModule, context));
        // Captures orderStateInteractor, so it must follow the statement that assigns it. Only
        // OrderPresenter in MainComponentImpl receives the order creator.
        orderCreator = DoubleCheck.provider(
                factory(OrderModule::createOrderCreator, orderModule, webOrdersApi,
                        orderStateInteractor));
        // Scoped cost provider over the web orders API. Only OrderPresenter receives it.
        orderCostProvider = DoubleCheck.provider(factory(OrderModule::createOrderCostProvider, orderModule, webOrdersApi));
        // Must come before locationInteractor, which captures this provider. geocodingInteractor
        // in MainComponentImpl also calls get() on it.
        locationPermissionChecker = DoubleCheck.provider(factory(LocationModule::createGetLocationAvailabilityUseCase, locationModule,
                context));
        // Built by LocationModule.createGetAddressByCoordsUseCase over the web orders API. The
        // pickup fragment and geocodingInteractor get the same scoped instance.
        nearestOrderSource = DoubleCheck.provider(factory(LocationModule::createGetAddressByCoordsUseCase,
                locationModule, webOrdersApi));
        // Scoped token repository from miscModule over the context. LoadingPresenter, the city
        // change callback, login verification, the order options interactor and
        // ServiceComponentImpl all read this one object.
        pushTokenRepository = DoubleCheck.provider(UserSessionFactory.create(miscModule,
                context));
        // Captures the apiStore field, which must already be assigned. notificationHandler below
        // captures this provider in turn, and OrderPresenter and LookingForCarFragment receive the
        // same instance.
        refreshBonusesUseCase = DoubleCheck.provider(OrderHistoryFactory.create(paymentModule,
                apiStore));
        // Captures context, locationPermissionChecker, appSettings and userSession, all assigned
        // above. The pickup fragment and OrderTrackingPresenter receive the resulting scoped
        // instance.
        locationInteractor = DoubleCheck.provider(factory(LocationModule::createLocationAddressProvider,
                locationModule, context, locationPermissionChecker, appSettings, userSession));
        // Scoped name updater over the web orders API and the session. Only ChangeNamePresenter
        // receives it.
        profileNameUpdater = DoubleCheck.provider(factory(SessionModule::createProfileNameUpdater, sessionModule,
                webOrdersApi, userSession));
        // The canceller is shared by LookingForCarFragment and OrderTrackingPresenter. Its first
        // get() can also build the draft conversion use case and the order state interactor behind
        // it.
        orderCanceller = DoubleCheck.provider(factory(OrderModule::createOrderCanceller, orderModule,
                webOrdersApi, convertOrderIntoDraftUseCase));
        // Captures orderRepository and orderStateInteractor, both assigned above. The
        // looking-for-car fragment and the tracking presenter share this tracker.
        orderTracker = DoubleCheck.provider(factory(OrderModule::createOrderTrackingUseCase, orderModule,
                orderRepository, orderStateInteractor));
        // Scoped car position source over the web orders API. Only OrderTrackingPresenter receives
        // it.
        carPositionSource = DoubleCheck.provider(factory(OrderModule::createCarPositionSource, orderModule,
                webOrdersApi));
        // The map service API provider is assigned inside this call so it exists before the route
        // source factory captures it. It reuses sessionCleaner and apiErrorHandler, so both
        // must be set above.
        routeSource = DoubleCheck.provider(MapPresenterFactory.create(mapModule,
                mapServiceApi = DoubleCheck.provider(MapServiceFactory.create(mapModule, context,
                        sessionCleaner, apiErrorHandler))));
        // Built from the module passed as formatModule over the context. ContactUsPresenter,
        // PhonesDialog and OrderTrackingPresenter share this one dialer, unlike the row views in
        // OrderComponentImpl.
        phoneDialer = DoubleCheck.provider(StorageFactory.create(formatModule,
                context));
        // Scoped rating service over the web orders API. Only RateOrderFragment receives it.
        orderRatingService = DoubleCheck.provider(factory(OrderModule::createOrderRatingRepository,
                orderModule, webOrdersApi));
        // Captures webOrdersApi and orderStateInteractor. Only AddPriceDialog receives it.
        addPriceChanger = DoubleCheck.provider(factory(OrderModule::createAddPriceChanger,
                orderModule, webOrdersApi, orderStateInteractor));
        // Captures refreshBonusesUseCase, assigned earlier in this method.
        notificationHandler = DoubleCheck.provider(LocationModelFactory.create(miscModule,
                context, refreshBonusesUseCase));
        // Scoped checker from locationModule over the context. Only LoadingPresenter receives it.
        playServicesChecker = DoubleCheck.provider(
                factory(LocationModule::createLocationServiceChecker, locationModule, context));
        // wlServerApi is assigned inside this argument list, the same way mapServiceApi is, and
        // captures sessionCleaner and apiErrorHandler, which must already be set. LoadingPresenter
        // and createUserDataSource are the readers of the startup repository.
        serverConfigInteractor = DoubleCheck.provider(factory(ServerModule::provideStartupInfoRepository,
                serverModule, wlServerApi = DoubleCheck.provider(factory(ServerModule::provideWlServerApi,
                        serverModule, context, sessionCleaner, apiErrorHandler))));
        // Needs urlStorage, which is assigned near the top of this method.
        cityChangeUrlStore = DoubleCheck.provider(CityChangeUrlStoreFactory.create(context,
                urlStorage));
        // Not wrapped in DoubleCheck, so each get() on this provider builds a new TempSessionModel.
        // The login code interactors receive this provider and do not share one repository through
        // it.
        tempSessionModel = UserFactory.create(context, userSession);
        // Needs apiStore and userSession. ProfileComponentImpl passes this provider to
        // its code verification interactor and also returns its instance directly.
        profileSettingsInteractor = DoubleCheck.provider(factory(SessionModule::createUserProfileSource,
                sessionModule, apiStore, userSession));
        // Scoped feedback sender from formatModule over the context. Only ContactUsPresenter
        // receives it.
        feedbackSender = DoubleCheck.provider(factory(StorageModule::createFeedbackSender, formatModule, context));
        // The street, house and recent address use cases each capture the web orders API. They
        // must all be assigned before addressSuggestionsInteractor, which captures each of them.
        streetSearchRepository = DoubleCheck.provider(factory(AddressModule::createServerAddressUseCase,
                addressModule, webOrdersApi));
        houseSearchRepository = DoubleCheck.provider(factory(AddressModule::createHouseAddressUseCase,
                addressModule, webOrdersApi));
        // Like the other local-and-field pairs, the local and the field are one provider. The
        // suggestions statement below passes the local.
        Provider<RecentAddressUseCase> placeSearchRepositoryProvider = placeSearchRepository = DoubleCheck.provider(
                factory(AddressModule::createRecentAddressUseCase, addressModule, webOrdersApi));
        // The last assignment in initialize, because it captures favoritesRepository and the three
        // search use cases. AutocompleteAddressText receives the result through ViewComponentImpl.
        addressSuggestionsInteractor = DoubleCheck.provider(
                factory(AddressModule::createAddressSuggestions, addressModule, favoritesRepository,
                        streetSearchRepository, houseSearchRepository, placeSearchRepositoryProvider));
    }

    /**
     * A new LoginComponentImpl per call, so its two scoped interactors are shared only by screens
     * injected through the same returned instance.
     */
    @Override
    public LoginComponent getLoginComponent() {
        return new LoginComponentImpl(self);
    }

    @Override
    public OrderDetailsComponent getOrderDetailsComponent() {
        // Returns ViewComponentImpl, which holds nothing but this component and builds a new
        // presenter for each OrderDetailsList it injects.
        return new ViewComponentImpl(self);
    }

    @Override
    public SettingsComponent getSettingsComponent() {
        // MenuComponentImpl holds no providers of its own, so a new one per call costs only the
        // object itself.
        return new MenuComponentImpl(self);
    }

    @Override
    public ChooseCityComponent getChooseCityComponent() {
        // The city subcomponent is stateless. Each injection builds a new city change callback.
        return new CityComponentImpl(self);
    }

    @Override
    public LoadingScreenComponent getLoadingScreenComponent() {
        // A new loading subcomponent per call. Each injected activity gets its own
        // LoadingPresenter.
        return new LoadingComponentImpl(self);
    }

    @Override
    public ServiceComponent getServiceComponent() {
        // The service subcomponent shares the app-wide objects, but getFirebaseTokenUpdater builds
        // a new updater on each call.
        return new ServiceComponentImpl(self);
    }

    @Override
    public ProfileComponent getProfileComponent() {
        // A new ProfileComponentImpl per call, with its own AuthModule and its own scoped code
        // sending and verification interactors. getUserProfileSource still returns the app-wide
        // profile source.
        return new ProfileComponentImpl(self);
    }

    @Override
    public PriceComponent getPriceComponent() {
        // Each call returns a new subcomponent with its own price step.
        return new SearchComponentImpl(self);
    }

    /**
     * Each call returns a new subcomponent with its own price config, price step, order options
     * interactor.
     */
    @Override
    public MainComponent getMainComponent() {
        // These scoped providers are separate from those in SearchComponentImpl, so the price
        // model here and the one in the add-price dialog come from different providers.
        return new MainComponentImpl(self);
    }

    @Override
    public CommonInjector getCommonComponent() {
        // OrderComponentImpl is stateless apart from this component. Each injection builds
        // presenters or reads shared instances.
        return new OrderComponentImpl(self);
    }

    /**
     * Private. Builder.build is its only caller, and build ensures appContextModule was set and
     * fills every other module. Only four modules are kept as fields; the rest live on only inside
     * the providers that initialize gives them to.
     */
    private AppComponent2(AddressModule addressModule, OrderModule orderModule, WebOrdersModule apiModule,
            AppContextModule appContextModule, AuthSessionModule authSessionModule, MiscModule miscModule,
            ConnectionModule networkModule, AppHelperModule schedulersModule, SessionModule sessionModule,
            SettingsModule dataModule, LocationModule locationModule, ServerModule serverModule,
            DropDiModule deviceModule, LogoutModule logoutModule, StorageModule formatModule, MapModule mapModule,
            BonusModule paymentModule) {
        this.appContextModule = appContextModule;
        this.locationModule = locationModule;
        this.miscModule = miscModule;
        this.logoutModule = logoutModule;
        // initialize takes the modules as parameters rather than reading the four fields. The
        // fields matter only to the create methods, which run after construction when
        // subcomponents inject.
        initialize(addressModule, orderModule, apiModule, appContextModule, authSessionModule, miscModule, networkModule,
                schedulersModule, sessionModule, dataModule, locationModule, serverModule, deviceModule, logoutModule,
                formatModule, mapModule, paymentModule);
    }

    /**
     * Holds only the parent. Each injection reads the shared settings and session and then builds
     * a new city change callback, which builds its own data repository and temp session models.
     */
    private static final class CityComponentImpl implements ChooseCityComponent {
        private final AppComponent2 appComponent;

        private ChooseCityActivity injectChooseCityActivity(ChooseCityActivity activity) {
            ChooseCityInjector.injectRouter(activity, appComponent.appSettings.get());
            ChooseCityInjector.injectUser(activity, appComponent.userSession.get());
            // createCityChangeCallback calls get() on many parent providers. The first city screen
            // injection may be what first builds several shared objects, such as the startup
            // repository and the server API it captures.
            ChooseCityInjector.injectCityPresenter(activity, appComponent.createCityChangeCallback());
            return activity;
        }

        @Override
        public void inject(ChooseCityActivity activity) {
            injectChooseCityActivity(activity);
        }

        private CityComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    private static final class ViewComponentImpl implements OrderDetailsComponent {
        private final AppComponent2 appComponent;

        private AutocompleteAddressText injectAutocompleteAddressText(AutocompleteAddressText text) {
            // Every autocomplete text view gets the same scoped suggestions interactor, so they
            // share its favorites and search use cases.
            AutocompleteAddressTextInjector.injectHelper(text,
                    appComponent.addressSuggestionsInteractor.get());
            return text;
        }

        private OrderDetailsList injectOrderDetailsList(OrderDetailsList list) {
            // Written straight into the public presenter field. Each OrderDetailsList gets its own
            // presenter, while the repository, schedulers and API store inside it are shared.
            list.presenter = orderDetailsPresenter();
            return list;
        }

        /**
         * Fully qualified because the route package's OrderPresenter is imported under the same
         * simple name. These are two separate types.
         */
        private com.telnelia.whitelabelblank.view.order.OrderPresenter orderDetailsPresenter() {
            return new com.telnelia.whitelabelblank.view.order.OrderPresenter(appComponent.orderRepository.get(),
                    appComponent.schedulersProvider.get(), appComponent.apiStore.get());
        }

        @Override
        public void inject(OrderDetailsList list) {
            injectOrderDetailsList(list);
        }

        @Override
        public void inject(AutocompleteAddressText text) {
            injectAutocompleteAddressText(text);
        }

        private ViewComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    private static final class MenuComponentImpl implements SettingsComponent {
        private final AppComponent2 appComponent;

        /**
         * A new presenter per ContactUsFragment. Its four inputs are app-wide scoped instances.
         */
        private ContactUsPresenter contactUsPresenter() {
            return new ContactUsPresenter(appComponent.userSession.get(), appComponent.appSettings.get(),
                    appComponent.phoneDialer.get(), appComponent.feedbackSender.get());
        }

        private ContactUsFragment injectContactUsFragment(ContactUsFragment fragment) {
            fragment.presenter = contactUsPresenter();
            return fragment;
        }

        private SettingsFragment injectSettingsDialog(SettingsFragment dialog) {
            // Settings fragments receive the shared SettingsManager directly, with no presenter in
            // between.
            dialog.settingsManager = appComponent.appSettings.get();
            return dialog;
        }

        @Override
        public void inject(SettingsFragment dialog) {
            injectSettingsDialog(dialog);
        }

        @Override
        public void inject(ContactUsFragment fragment) {
            injectContactUsFragment(fragment);
        }

        private MenuComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Holds two scoped providers built in its constructor, plus its own AuthModule. The remaining
     * screens read the parent's shared instances.
     */
    private static final class ProfileComponentImpl implements ProfileComponent {
        private Provider<OrderDetailsLoader> codeRequestInteractor;
        private Provider<AuthRepository> codeVerificationInteractor;
        private final AppComponent2 appComponent;
        /**
         * A new AuthModule per subcomponent instance. Only the verification factory in initialize
         * uses it.
         */
        private final AuthModule phoneCodeModule;

        /**
         * Four shared instances go straight into the fragment's fields. Nothing here is scoped to
         * this subcomponent.
         */
        private ProfileFragment injectProfileFragment(ProfileFragment fragment) {
            fragment.logoutUseCase = appComponent.sessionCleaner.get();
            fragment.sessionInfoModel = appComponent.userSession.get();
            fragment.settingsManager = appComponent.appSettings.get();
            fragment.apiStore = appComponent.apiStore.get();
            return fragment;
        }

        /**
         * A new ChangeNamePresenter per activity, over the shared session, name updater and
         * schedulers.
         */
        private ChangeNamePresenter changeNamePresenter() {
            return new ChangeNamePresenter(appComponent.userSession.get(),
                    appComponent.profileNameUpdater.get(), appComponent.schedulersProvider.get());
        }

        /**
         * Runs from the constructor after phoneCodeModule is assigned, because the verification
         * factory captures that module. The code sender is a lambda that reads the parent's fields
         * on its first get(); after that, DoubleCheck keeps it for this subcomponent.
         */
        private void initialize() {
            codeRequestInteractor = DoubleCheck.provider(() -> new ProfileSmsCodeSender(
                    appComponent.webOrdersApi.get(), appComponent.userSession.get(), appComponent.appSettings.get()));
            // Captures the parent's provider fields themselves, not their values. The verification
            // interactor therefore builds any parent object it needs on its own first get().
            codeVerificationInteractor = DoubleCheck.provider(
                    OrderSessionFactory.create(phoneCodeModule,
                            appComponent.webOrdersApi, appComponent.profileSettingsInteractor,
                            appComponent.userSession, appComponent.draftOrderModel));
        }

        private ChangeNameActivity injectChangeNameActivity(ChangeNameActivity activity) {
            activity.presenter = changeNamePresenter();
            return activity;
        }

        private ChangePhoneActivity injectChangePhoneActivity(ChangePhoneActivity activity) {
            activity.userInfoModel = appComponent.userSession.get();
            return activity;
        }

        private DebtRepaymentActivity injectDebtRepaymentActivity(DebtRepaymentActivity activity) {
            DebtRepaymentInjector.injectRepaymentService(activity,
                    appComponent.apiStore.get());
            return activity;
        }

        /**
         * The favorites list and the edit fragment below both receive the same scoped favorites
         * repository.
         */
        private FavoriteAddressesFragment injectFavoritesFragment(FavoriteAddressesFragment fragment) {
            fragment.addressUseCase = appComponent.favoritesRepository.get();
            return fragment;
        }

        /**
         * The send-code and verification objects come from this subcomponent. A second
         * EnterCodeOnPhoneActivity injected through the same instance shares them, while one
         * injected through a new getProfileComponent() result gets new ones.
         */
        private EnterCodeOnPhoneActivity injectEnterCodeOnPhoneActivity(EnterCodeOnPhoneActivity activity) {
            CodeActivityInjector.injectUser(activity, appComponent.userSession.get());
            CodeActivityInjector.injectRouter(activity, codeRequestInteractor.get());
            CodeActivityInjector.injectPhoneSource(activity,
                    codeVerificationInteractor.get());
            CodeActivityInjector.injectCodeSource(activity, appComponent.sessionCleaner.get());
            CodeActivityInjector.injectNetworkService(activity, appComponent.apiErrorHandler.get());
            return activity;
        }

        private AddressEditFragment injectEditFavoriteFragment(AddressEditFragment fragment) {
            fragment.addressUseCase = appComponent.favoritesRepository.get();
            return fragment;
        }

        /**
         * The cards, bonuses and balance fragments each get the shared API store, through three
         * different injector classes.
         */
        private PaymentCardsFragment injectCardsFragment(PaymentCardsFragment fragment) {
            ProfileViewInjector.injectRepository(fragment, appComponent.apiStore.get());
            return fragment;
        }

        private BonusesFragment injectBonusesFragment(BonusesFragment fragment) {
            ProfileFragmentInjector.injectRepository(fragment, appComponent.apiStore.get());
            return fragment;
        }

        private BalanceFragment injectBalanceFragment(BalanceFragment fragment) {
            ProfilePresenterInjector.injectRepository(fragment,
                    appComponent.apiStore.get());
            return fragment;
        }

        private CorporateAccountFragment injectCorporateAccountFragment(CorporateAccountFragment fragment) {
            ProfileModelInjector.injectUser(fragment, appComponent.userSession.get());
            return fragment;
        }

        /**
         * Three shared instances, set in the order store, session, settings.
         */
        private PaymentMethodsFragment injectPaymentMethodsFragment(PaymentMethodsFragment fragment) {
            ProfileScreenInjector.injectRepository(fragment,
                    appComponent.apiStore.get());
            ProfileScreenInjector.injectUser(fragment, appComponent.userSession.get());
            ProfileScreenInjector.injectSettings(fragment, appComponent.appSettings.get());
            return fragment;
        }

        @Override
        public void inject(BalanceFragment fragment) {
            injectBalanceFragment(fragment);
        }

        /**
         * Returns the parent's scoped profile source, so every profile component returns the same
         * object.
         */
        @Override
        public UserProfileSource getUserProfileSource() {
            return appComponent.profileSettingsInteractor.get();
        }

        @Override
        public void inject(PaymentCardsFragment fragment) {
            injectCardsFragment(fragment);
        }

        @Override
        public void inject(PaymentMethodsFragment fragment) {
            injectPaymentMethodsFragment(fragment);
        }

        @Override
        public void inject(ChangeNameActivity activity) {
            injectChangeNameActivity(activity);
        }

        @Override
        public void inject(FavoriteAddressesFragment fragment) {
            injectFavoritesFragment(fragment);
        }

        @Override
        public void inject(ProfileFragment fragment) {
            injectProfileFragment(fragment);
        }

        @Override
        public void inject(EnterCodeOnPhoneActivity activity) {
            injectEnterCodeOnPhoneActivity(activity);
        }

        @Override
        public void inject(DebtRepaymentActivity activity) {
            injectDebtRepaymentActivity(activity);
        }

        @Override
        public void inject(ChangePhoneActivity activity) {
            injectChangePhoneActivity(activity);
        }

        @Override
        public void inject(CorporateAccountFragment fragment) {
            injectCorporateAccountFragment(fragment);
        }

        @Override
        public void inject(AddressEditFragment fragment) {
            injectEditFavoriteFragment(fragment);
        }

        @Override
        public void inject(BonusesFragment fragment) {
            injectBonusesFragment(fragment);
        }

        /**
         * The AuthModule must exist before initialize, which passes it to the verification
         * factory.
         */
        private ProfileComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            phoneCodeModule = new AuthModule();
            initialize();
        }
    }

    /**
     * Unlike ProfileComponentImpl, the login interactors are built from cityChangeUrlStore and the
     * unscoped tempSessionModel rather than the web orders API. They are scoped per instance of
     * this subcomponent.
     */
    private static final class LoginComponentImpl implements LoginComponent {
        private Provider<UserProfileSource> userProfileSource;
        private Provider<AuthRepository> codeVerificationInteractor;
        private Provider<OrderDetailsLoader> codeRequestInteractor;
        private final AppComponent2 appComponent;

        /**
         * Runs from the constructor. userProfileSource must be
         * assigned before the verification factory captures it. It is not scoped, so each get() on
         * it builds a new ContextUserProfileSource. The two interactors are scoped to this subcomponent
         * instance.
         */
        private void initialize() {
            userProfileSource = UserProfileSourceFactory.create(appComponent.context);
            // cityChangeUrlStore.get() is passed twice; the provider is scoped, so both arguments
            // are one instance. userProfileSource.get() yields a new profile source on this first
            // call, which DoubleCheck then keeps inside the interactor.
            codeVerificationInteractor = DoubleCheck.provider(
                    () -> new LoginBySmsRepository(appComponent.cityChangeUrlStore.get(),
                            userProfileSource.get(), appComponent.tempSessionModel.get(),
                            appComponent.cityChangeUrlStore.get(), appComponent.appRestarter.get(),
                            appComponent.pendingNotifications.get(), appComponent.pushTokenRepository.get(),
                            appComponent.sessionCleaner.get(), appComponent.apiErrorHandler.get()));
            // Scoped like the verification interactor. Code sending shares the parent's settings,
            // session cleaner and error sink, but calls tempSessionModel.get() on its own.
            codeRequestInteractor = DoubleCheck.provider(() -> new LoginSmsCodeSender(
                    appComponent.cityChangeUrlStore.get(), appComponent.tempSessionModel.get(),
                    appComponent.appSettings.get(), appComponent.sessionCleaner.get(),
                    appComponent.apiErrorHandler.get()));
        }

        /**
         * Same injection order as the profile phone code screen, but it uses this subcomponent's
         * login interactors.
         */
        private EnterCodeOnLoginActivity injectEnterCodeOnLoginActivity(EnterCodeOnLoginActivity activity) {
            CodeActivityInjector.injectUser(activity, appComponent.userSession.get());
            CodeActivityInjector.injectRouter(activity, codeRequestInteractor.get());
            CodeActivityInjector.injectPhoneSource(activity,
                    codeVerificationInteractor.get());
            CodeActivityInjector.injectCodeSource(activity, appComponent.sessionCleaner.get());
            CodeActivityInjector.injectNetworkService(activity, appComponent.apiErrorHandler.get());
            return activity;
        }

        /**
         * Each LoginActivity gets a new DataRepository from createUserDataSource. The verification
         * interactor is the one scoped here, so it is shared with any EnterCodeOnLoginActivity
         * injected through the same instance.
         */
        private LoginActivity injectLoginActivity(LoginActivity activity) {
            LoginInjector.injectRouter(activity, appComponent.appSettings.get());
            LoginInjector.injectUser(activity, appComponent.userSession.get());
            LoginInjector.injectLoginPresenter(activity, appComponent.createUserDataSource());
            LoginInjector.injectPhoneSource(activity,
                    codeVerificationInteractor.get());
            return activity;
        }

        @Override
        public void inject(EnterCodeOnLoginActivity activity) {
            injectEnterCodeOnLoginActivity(activity);
        }

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        /**
         * initialize reads appComponent, so that field has to be assigned first.
         */
        private LoginComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            initialize();
        }
    }

    private static final class LoadingComponentImpl implements LoadingScreenComponent {
        private final AppComponent2 appComponent;

        private LoadingScreenActivity injectLoadingScreenActivity(LoadingScreenActivity activity) {
            LoadingScreenInjector.injectPresenter(activity, loadingScreenPresenter());
            return activity;
        }

        /**
         * A new LoadingPresenter per activity over seven shared instances. Getting
         * serverConfigInteractor for the first time also builds the server API, which in turn
         * pulls in the session cleaner and the error sink.
         */
        private LoadingPresenter loadingScreenPresenter() {
            return new LoadingPresenter(appComponent.userSession.get(), appComponent.appSettings.get(),
                    appComponent.playServicesChecker.get(), appComponent.serverConfigInteractor.get(),
                    appComponent.urlStorage.get(), appComponent.schedulersProvider.get(),
                    appComponent.pushTokenRepository.get());
        }

        @Override
        public void inject(LoadingScreenActivity activity) {
            injectLoadingScreenActivity(activity);
        }

        private LoadingComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    private static final class ServiceComponentImpl implements ServiceComponent {
        private final AppComponent2 appComponent;

        private ServerStateRequestsService injectServerStateRequestsService(ServerStateRequestsService service) {
            ServerStateRequestsServiceInjector.injectPresenter(service, serverStateRequestsHandler());
            return service;
        }

        /**
         * The order repository and order info loader injected here are the same objects that
         * MainPresenter and OrderTrackingPresenter receive.
         */
        private WLFirebaseService injectWLFirebaseService(WLFirebaseService service) {
            WLFirebaseServiceInjector.injectModel(service, appComponent.orderRepository.get());
            WLFirebaseServiceInjector.injectLoadOrderInfoUseCase(service,
                    appComponent.orderStateInteractor.get());
            WLFirebaseServiceInjector.injectUserSession(service, appComponent.userSession.get());
            WLFirebaseServiceInjector.injectNotifyUserUseCase(service,
                    appComponent.notificationHandler.get());
            WLFirebaseServiceInjector.injectPushBroadcaster(service, appComponent.pushBroadcaster.get());
            return service;
        }

        /**
         * A new handler per injected service, over the shared order repository and order history
         * provider.
         */
        private ServerStatePresenter serverStateRequestsHandler() {
            return new ServerStatePresenter(appComponent.orderRepository.get(),
                    appComponent.orderHistoryProvider.get());
        }

        @Override
        public FirebaseTokenRepository getFirebaseTokenRepository() {
            // Returns the same scoped token repository that LoadingPresenter and the login flow
            // use.
            return appComponent.pushTokenRepository.get();
        }

        @Override
        public void inject(WLFirebaseService service) {
            injectWLFirebaseService(service);
        }

        @Override
        public void inject(ServerStateRequestsService service) {
            injectServerStateRequestsService(service);
        }

        @Override
        public FirebaseTokenUpdater getFirebaseTokenUpdater() {
            return appComponent.createOrderSyncInteractor();
        }

        private ServiceComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * The price step comes from PriceSelectorModule and is scoped to this subcomponent instance. It
     * is a separate object from the one OrderDraftModule supplies.
     */
    private static final class SearchComponentImpl implements PriceComponent {
        private Provider<PaymentOptionsProvider> priceStep;
        private Provider<PriceSelector.PriceModel> priceModel;
        private final AppComponent2 appComponent;
        private final PriceSelectorModule priceSelectorModule;

        private void initialize() {
            // The zero-input factory calls getPaymentOptionsProvider on each get(), so DoubleCheck
            // is what keeps priceStep to one per subcomponent.
            priceStep = DoubleCheck.provider(factory(PriceSelectorModule::getPaymentOptionsProvider, priceSelectorModule));
            // Scoped per SearchComponentImpl. A new getPriceComponent() result starts with a new
            // price model.
            priceModel = DoubleCheck.provider(PriceSelectorFactory.create(priceSelectorModule));
        }

        /**
         * The presenter is built first, which builds priceModel on its first use. The orders and
         * addPriceChanger fields come from the parent and are shared with other screens.
         */
        private AddPriceDialog injectSearchPriceFragment(AddPriceDialog fragment) {
            fragment.presenter = searchPricePresenter();
            fragment.priceModel = priceModel.get();
            fragment.orders = appComponent.orderRepository.get();
            fragment.addPriceChanger = appComponent.addPriceChanger.get();
            return fragment;
        }

        /**
         * Only parent instances go in. The fragment shares the tracker, canceller, order state
         * interactor and bonus refresh with the rest of the app.
         */
        private LookingForCarFragment injectSearchFragment(LookingForCarFragment fragment) {
            fragment.lookingForCarUseCase = appComponent.orderTracker.get();
            fragment.cancelOrderUseCase = appComponent.orderCanceller.get();
            fragment.loadOrderInfoUseCase = appComponent.orderStateInteractor.get();
            fragment.refreshBonusesUseCase = appComponent.refreshBonusesUseCase.get();
            return fragment;
        }

        /**
         * Gets the PriceStep and the price model scoped to this subcomponent; the dialog works on
         * the same price model.
         */
        private PricePresenter searchPricePresenter() {
            return new PricePresenter(appComponent.schedulersProvider.get(), priceModel.get(),
                    appComponent.draftOrderModel.get(), priceStep.get(),
                    appComponent.orderPriceCalculator.get(), appComponent.orderRepository.get());
        }

        @Override
        public void inject(AddPriceDialog fragment) {
            injectSearchPriceFragment(fragment);
        }

        @Override
        public void inject(LookingForCarFragment fragment) {
            injectSearchFragment(fragment);
        }

        /**
         * priceSelectorModule must be set before initialize, which passes it to the factory.
         */
        private SearchComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            priceSelectorModule = new PriceSelectorModule();
            initialize();
        }
    }

    /**
     * Stateless apart from the parent. Each injection builds new presenters or reads app-wide
     * instances.
     */
    private static final class OrderComponentImpl implements CommonInjector {
        private final AppComponent2 appComponent;

        /**
         * A new presenter per injected fragment. It reads the web orders API directly as well as
         * through the order history provider.
         */
        private OrdersPresenter orderHistoryPresenter() {
            return new OrdersPresenter(appComponent.orderRepository.get(),
                    appComponent.orderHistoryProvider.get(), appComponent.webOrdersApi.get());
        }

        /**
         * A new ContextPhoneDialer per injected row view. The context is taken straight from the module
         * rather than through the context provider.
         */
        private ContextPhoneDialer phoneDialer() {
            return new ContextPhoneDialer(ContextFactory.provide(
                    appComponent.appContextModule));
        }

        private AllOrdersFragment injectOrderHistoryFragment(AllOrdersFragment fragment) {
            fragment.presenter = orderHistoryPresenter();
            return fragment;
        }

        private PhonesDialog injectPhonesDialog(PhonesDialog fragment) {
            // Unlike CarInfoView, the phones dialog gets the parent's scoped dialer, so every
            // dialog shares it.
            fragment.phoneDialer = appComponent.phoneDialer.get();
            return fragment;
        }

        private CarInfoView injectOrderRowView(CarInfoView view) {
            view.callUseCase = phoneDialer();
            return view;
        }

        private OrderDetailsFragment injectTripFragment(OrderDetailsFragment fragment) {
            fragment.presenter = orderTrackingPresenter();
            return fragment;
        }

        private RateOrderFragment injectRatingFragment(RateOrderFragment fragment) {
            // The rating service and schedulers are both shared. No presenter is built for this
            // fragment.
            fragment.rateOrderUserCase = appComponent.orderRatingService.get();
            fragment.schedulersProvider = appComponent.schedulersProvider.get();
            return fragment;
        }

        private OrderTrackingPresenter orderTrackingPresenter() {
            // A new presenter per OrderDetailsFragment over eleven shared instances. Its first use
            // can build routeSource and, through it, the map service API.
            return new OrderTrackingPresenter(appComponent.orderRepository.get(), appComponent.orderCanceller.get(),
                    appComponent.orderTracker.get(), appComponent.carPositionSource.get(),
                    appComponent.locationInteractor.get(), appComponent.routeSource.get(),
                    appComponent.schedulersProvider.get(), appComponent.orderStateInteractor.get(),
                    appComponent.appSettings.get(), appComponent.userSession.get(),
                    appComponent.phoneDialer.get());
        }

        @Override
        public void inject(PhonesDialog fragment) {
            injectPhonesDialog(fragment);
        }

        @Override
        public void inject(CarInfoView view) {
            injectOrderRowView(view);
        }

        @Override
        public void inject(AllOrdersFragment fragment) {
            injectOrderHistoryFragment(fragment);
        }

        @Override
        public void inject(RateOrderFragment fragment) {
            injectRatingFragment(fragment);
        }

        @Override
        public void inject(OrderDetailsFragment fragment) {
            injectTripFragment(fragment);
        }

        private OrderComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Its three scoped providers live per subcomponent instance. The price model is built from the
     * shared DraftOrderModel, so every MainComponentImpl reads the same draft even though each
     * holds its own price model.
     */
    private static final class MainComponentImpl implements MainComponent {
        private Provider<PriceSelector.PriceModel> priceModel;
        private Provider<PaymentOptionsProvider> priceStep;
        private Provider<OrderParamsProvider> orderOptionsInteractor;
        private final AppComponent2 appComponent;
        /**
         * A new OrderDraftModule per subcomponent. The three scoped providers and
         * geocodingInteractor all use this module.
         */
        private final OrderDraftModule mainModule;

        private CommentInputDialog injectCommentFragment(CommentInputDialog fragment) {
            // The comment, phone and time dialogs all receive the single app-wide draft, not a
            // copy scoped to this subcomponent.
            fragment.draftOrderModel = appComponent.draftOrderModel.get();
            return fragment;
        }

        private MainActivity injectMainActivity(MainActivity activity) {
            MainActivityInjector.injectPresenter(activity, mainPresenter());
            return activity;
        }

        private OrderFragment injectOrderFormFragment(OrderFragment fragment) {
            fragment.presenter = orderFormPresenter();
            return fragment;
        }

        private PhoneInputDialog injectPassengerFragment(PhoneInputDialog fragment) {
            fragment.draftOrderModel = appComponent.draftOrderModel.get();
            return fragment;
        }

        private PayTypeFragment injectPaymentFragment(PayTypeFragment fragment) {
            fragment.draftOrderModel = appComponent.draftOrderModel.get();
            fragment.settingsManager = appComponent.appSettings.get();
            fragment.sessionInfoModel = appComponent.userSession.get();
            fragment.apiStore = appComponent.apiStore.get();
            return fragment;
        }

        private DateTimePickerDialog injectTimeFragment(DateTimePickerDialog fragment) {
            fragment.draftOrderModel = appComponent.draftOrderModel.get();
            return fragment;
        }

        private PriceSelector injectPriceSelector(PriceSelector selector) {
            selector.presenter = priceSelectorPresenter();
            return selector;
        }

        private WholeRouteDialog injectRouteFragment(WholeRouteDialog fragment) {
            fragment.presenter = routePresenter();
            return fragment;
        }

        private MainPresenter mainPresenter() {
            // A new MainPresenter per activity over ten shared instances. The first injection may
            // build the web orders API chain, since several of these objects capture it.
            return new MainPresenter(appComponent.userStateModel.get(),
                    appComponent.orderStateInteractor.get(), appComponent.orderHistoryProvider.get(),
                    appComponent.convertOrderIntoDraftUseCase.get(), appComponent.authSessionUseCase.get(),
                    appComponent.orderRepository.get(), appComponent.schedulersProvider.get(),
                    appComponent.errorStream.get(), appComponent.pushBroadcaster.get(),
                    appComponent.apiStore.get());
        }

        private OrderPresenter orderFormPresenter() {
            // A new presenter per fragment. It mixes shared parent objects with this
            // subcomponent's scoped orderOptionsInteractor and a new geocoding interactor from
            // each call.
            return new OrderPresenter(appComponent.userSession.get(),
                    appComponent.orderCreator.get(), appComponent.orderCostProvider.get(),
                    geocodingInteractor(), orderOptionsInteractor.get(), appComponent.draftOrderModel.get(),
                    appComponent.appSettings.get(), appComponent.refreshBonusesUseCase.get(),
                    appComponent.apiStore.get());
        }

        /**
         * The price model and step come from OrderDraftModule through this subcomponent.
         */
        private PricePresenter priceSelectorPresenter() {
            // Same arguments as SearchComponentImpl.searchPricePresenter except for the price
            // model and step, which come from this subcomponent's own providers.
            return new PricePresenter(appComponent.schedulersProvider.get(), priceModel.get(),
                    appComponent.draftOrderModel.get(), priceStep.get(),
                    appComponent.orderPriceCalculator.get(), appComponent.orderRepository.get());
        }

        private RoutePresenter routePresenter() {
            // A new route presenter per dialog over the shared draft.
            return new RoutePresenter(appComponent.draftOrderModel.get());
        }

        private AddressPresenter addressSelectorPresenter() {
            // A new presenter per AddressSelector, built by AddressPresenterFactory over the
            // shared draft and favorites repository.
            return AddressPresenterFactory.createPresenter(appComponent.draftOrderModel.get(),
                    appComponent.favoritesRepository.get());
        }

        private Object carTypePresenter() {
            // A new presenter per CarTypeSelector over the shared draft, settings and session.
            return CarTypeSelectorPresenterFactory.newInstance(appComponent.draftOrderModel.get(),
                    appComponent.appSettings.get(), appComponent.userSession.get());
        }

        private EntrancePresenter entrancePresenter() {
            return new EntrancePresenter(appComponent.draftOrderModel.get(),
                    appComponent.schedulersProvider.get());
        }

        private NearestOrderRequest geocodingInteractor() {
            // New on every call, and only orderFormPresenter calls it. It takes the context
            // straight from the module, plus the shared permission checker, the reverse geocoding
            // source and the draft.
            return SearchPresenterFactory.provide(mainModule,
                    ContextFactory.provide(appComponent.appContextModule),
                    appComponent.locationPermissionChecker.get(), appComponent.nearestOrderSource.get(),
                    appComponent.draftOrderModel.get());
        }

        /**
         * Called from the constructor after mainModule is set. The price model captures the
         * draftOrderModel provider, not a draft instance, so the draft is first fetched on its
         * first get().
         */
        private void initialize() {
            priceModel = DoubleCheck.provider(PriceSelectorViewFactory.create(mainModule,
                    appComponent.draftOrderModel));
            priceStep = DoubleCheck.provider(CurrencyFactory.create(mainModule));
            // Captures four parent provider fields, so the order options interactor reads the
            // draft, session, settings and token repository only on its first get().
            orderOptionsInteractor = DoubleCheck.provider(CheckoutPresenterFactory.create(
                    mainModule, appComponent.draftOrderModel, appComponent.userSession, appComponent.appSettings,
                    appComponent.pushTokenRepository));
        }

        private NewOrderFragment injectActiveOrderFragment(NewOrderFragment fragment) {
            // Four shared instances go straight into the fragment. Nothing here is scoped to this
            // subcomponent.
            fragment.settingsManager = appComponent.appSettings.get();
            fragment.sessionInfoModel = appComponent.userSession.get();
            fragment.draftOrderModel = appComponent.draftOrderModel.get();
            fragment.apiStore = appComponent.apiStore.get();
            return fragment;
        }

        private AddressSelector injectAddressSelector(AddressSelector selector) {
            AddressSelectorInjector.injectPresenter(selector, addressSelectorPresenter());
            return selector;
        }

        private CarTypeSelector injectCarTypeSelector(CarTypeSelector selector) {
            CarTypeSelectorMembersInjector.injectPresenter(selector, carTypePresenter());
            return selector;
        }

        private ChooseAddressFragment injectPickupFragment(ChooseAddressFragment fragment) {
            // All shared instances except driversUseCase, which createAddressRepository builds new
            // for each fragment.
            fragment.lastKnownUserLocation = appComponent.locationInteractor.get();
            fragment.settingsManager = appComponent.appSettings.get();
            fragment.sessionInfoModel = appComponent.userSession.get();
            fragment.driversUseCase = appComponent.createAddressRepository();
            fragment.addressByCoordsUseCase = appComponent.nearestOrderSource.get();
            fragment.apiStore = appComponent.apiStore.get();
            return fragment;
        }

        private EntranceDialog injectEntranceFragment(EntranceDialog fragment) {
            fragment.presenter = entrancePresenter();
            return fragment;
        }

        @Override
        public void inject(ChooseAddressFragment fragment) {
            injectPickupFragment(fragment);
        }

        @Override
        public void inject(PriceSelector selector) {
            injectPriceSelector(selector);
        }

        @Override
        public void inject(PhoneInputDialog fragment) {
            injectPassengerFragment(fragment);
        }

        @Override
        public void inject(DateTimePickerDialog fragment) {
            injectTimeFragment(fragment);
        }

        @Override
        public void inject(CommentInputDialog fragment) {
            injectCommentFragment(fragment);
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        @Override
        public void inject(PayTypeFragment fragment) {
            injectPaymentFragment(fragment);
        }

        @Override
        public void inject(EntranceDialog fragment) {
            injectEntranceFragment(fragment);
        }

        @Override
        public void inject(AddressSelector selector) {
            injectAddressSelector(selector);
        }

        @Override
        public void inject(OrderFragment fragment) {
            injectOrderFormFragment(fragment);
        }

        @Override
        public void inject(CarTypeSelector selector) {
            injectCarTypeSelector(selector);
        }

        @Override
        public void inject(NewOrderFragment fragment) {
            injectActiveOrderFragment(fragment);
        }

        @Override
        public void inject(WholeRouteDialog fragment) {
            injectRouteFragment(fragment);
        }

        /**
         * mainModule must be set before initialize, which passes it to all three factories.
         */
        private MainComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            mainModule = new OrderDraftModule();
            initialize();
        }
    }

    /**
     * Only appContextModule can be supplied from outside. build() default-constructs every other
     * module.
     */
    public static final class Builder {
        private AddressModule addressModule;
        private OrderModule orderModule;
        private WebOrdersModule apiModule;
        private AppContextModule appContextModule;
        private AuthSessionModule authSessionModule;
        private MiscModule miscModule;
        private ConnectionModule networkModule;
        private AppHelperModule schedulersModule;
        private SessionModule sessionModule;
        private SettingsModule dataModule;
        private LocationModule locationModule;
        private ServerModule serverModule;
        private DropDiModule deviceModule;
        private LogoutModule logoutModule;
        private StorageModule formatModule;
        private MapModule mapModule;
        private BonusModule paymentModule;

        public Builder appContextModule(AppContextModule appContextModule) {
            // Passing null fails here with NullPointerException, instead of failing later in
            // build().
            Preconditions.checkNotNull(appContextModule);
            this.appContextModule = appContextModule;
            return this;
        }

        /**
         * Fills each unset module with a new instance. Calling build() twice on one Builder gives
         * both components the same module objects, because the fields set by the first call stay
         * set.
         */
        public AppComponent build() {
            if (addressModule == null) {
                addressModule = new AddressModule();
            }
            if (orderModule == null) {
                orderModule = new OrderModule();
            }
            if (apiModule == null) {
                apiModule = new WebOrdersModule();
            }
            // appContextModule has no default. checkBuilderRequirement throws
            // IllegalStateException if the setter was never called.
            Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
            if (authSessionModule == null) {
                authSessionModule = new AuthSessionModule();
            }
            if (miscModule == null) {
                miscModule = new MiscModule();
            }
            if (networkModule == null) {
                networkModule = new ConnectionModule();
            }
            if (schedulersModule == null) {
                schedulersModule = new AppHelperModule();
            }
            if (sessionModule == null) {
                sessionModule = new SessionModule();
            }
            if (dataModule == null) {
                dataModule = new SettingsModule();
            }
            if (locationModule == null) {
                locationModule = new LocationModule();
            }
            if (serverModule == null) {
                serverModule = new ServerModule();
            }
            if (deviceModule == null) {
                deviceModule = new DropDiModule();
            }
            if (logoutModule == null) {
                logoutModule = new LogoutModule();
            }
            if (formatModule == null) {
                formatModule = new StorageModule();
            }
            if (mapModule == null) {
                mapModule = new MapModule();
            }
            if (paymentModule == null) {
                paymentModule = new BonusModule();
            }
            return new AppComponent2(addressModule, orderModule, apiModule, appContextModule, authSessionModule,
                    miscModule, networkModule, schedulersModule, sessionModule, dataModule, locationModule, serverModule,
                    deviceModule, logoutModule, formatModule, mapModule, paymentModule);
        }

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }
    }
}
