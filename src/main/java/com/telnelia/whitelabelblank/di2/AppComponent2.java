package com.telnelia.whitelabelblank.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.telnelia.whitelabelblank.di.AddressModule;
import com.telnelia.whitelabelblank.di.AddressModule_ProvideAddressSuggestionsInteractorFactory;
import com.telnelia.whitelabelblank.di.AddressModule_ProvideHouseSearchRepositoryFactory;
import com.telnelia.whitelabelblank.di.AddressModule_ProvidePlaceSearchRepositoryFactory;
import com.telnelia.whitelabelblank.di.AddressModule_ProvideStreetSearchRepositoryFactory;
import com.telnelia.whitelabelblank.di.ApiModule;
import com.telnelia.whitelabelblank.di.ApiModule_ProvideApiErrorHandlerFactory;
import com.telnelia.whitelabelblank.di.ApiModule_ProvideErrorStreamFactory;
import com.telnelia.whitelabelblank.di.ApiModule_ProvidePaymentRepositoryFactory;
import com.telnelia.whitelabelblank.di.ApiModule_ProvideWebOrdersApiFactory;
import com.telnelia.whitelabelblank.di.AppContextModule;
import com.telnelia.whitelabelblank.di.AppContextModule_ProvideContextFactory;
import com.telnelia.whitelabelblank.di.DataModule;
import com.telnelia.whitelabelblank.di.DataModule_ProvideAppSettingsFactory;
import com.telnelia.whitelabelblank.di.DataModule_ProvideFavoritesRepositoryFactory;
import com.telnelia.whitelabelblank.di.DeviceModule;
import com.telnelia.whitelabelblank.di.DeviceModule_ProvideDeviceIdProviderFactory;
import com.telnelia.whitelabelblank.di.FormatModule;
import com.telnelia.whitelabelblank.di.FormatModule_ProvideCurrencyFormatterFactory;
import com.telnelia.whitelabelblank.di.FormatModule_ProvideLocaleManagerFactory;
import com.telnelia.whitelabelblank.di.LocationModule;
import com.telnelia.whitelabelblank.di.LocationModule_ProvideAddressRepositoryFactory;
import com.telnelia.whitelabelblank.di.LocationModule_ProvideLocationInteractorFactory;
import com.telnelia.whitelabelblank.di.LocationModule_ProvideLocationPermissionCheckerFactory;
import com.telnelia.whitelabelblank.di.LocationModule_ProvideLocationProviderFactory;
import com.telnelia.whitelabelblank.di.LocationModule_ProvideNearestOrderSourceFactory;
import com.telnelia.whitelabelblank.di.LoginCodeModule;
import com.telnelia.whitelabelblank.di.LoginCodeModule_ProvideCodeRequestInteractorFactory;
import com.telnelia.whitelabelblank.di.LoginCodeModule_ProvideCodeVerificationInteractorFactory;
import com.telnelia.whitelabelblank.di.LogoutModule;
import com.telnelia.whitelabelblank.di.LogoutModule_ProvideAddressHelperFactory;
import com.telnelia.whitelabelblank.di.LogoutModule_ProvideUserDataSourceFactory;
import com.telnelia.whitelabelblank.di.MainModule;
import com.telnelia.whitelabelblank.di.MainModule_ProvideGeocodingInteractorFactory;
import com.telnelia.whitelabelblank.di.MainModule_ProvideOrderOptionsInteractorFactory;
import com.telnelia.whitelabelblank.di.MainModule_ProvidePriceSelectorConfigFactory;
import com.telnelia.whitelabelblank.di.MainModule_ProvidePriceStepFactory;
import com.telnelia.whitelabelblank.di.MainModule_ProvideTaximeterTariffFactory;
import com.telnelia.whitelabelblank.di.MapModule;
import com.telnelia.whitelabelblank.di.MapModule_ProvideMapInteractorFactory;
import com.telnelia.whitelabelblank.di.MapModule_ProvideMapServiceApiFactory;
import com.telnelia.whitelabelblank.di.MiscModule;
import com.telnelia.whitelabelblank.di.MiscModule_ProvideChannelManagerFactory;
import com.telnelia.whitelabelblank.di.MiscModule_ProvideNotificationHandlerFactory;
import com.telnelia.whitelabelblank.di.MiscModule_ProvideOrderSyncInteractorFactory;
import com.telnelia.whitelabelblank.di.MiscModule_ProvidePushTokenRepositoryFactory;
import com.telnelia.whitelabelblank.di.NetworkModule;
import com.telnelia.whitelabelblank.di.NetworkModule_ProvideConnectionCheckerFactory;
import com.telnelia.whitelabelblank.di.OrderModule;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideActiveOrdersInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideDraftOrderModelFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderCancellationInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderCostInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderCreationInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderPriceInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderRatingInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderRepositoryFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderStateInteractorFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideOrderTrackerFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvidePhoneDialerFactory;
import com.telnelia.whitelabelblank.di.OrderModule_ProvideRouteRepositoryFactory;
import com.telnelia.whitelabelblank.di.PaymentModule;
import com.telnelia.whitelabelblank.di.PaymentModule_ProvideCardStorageFactory;
import com.telnelia.whitelabelblank.di.PaymentModule_ProvidePaymentInteractorFactory;
import com.telnelia.whitelabelblank.di.PaymentModule_ProvidePaymentMethodInteractorFactory;
import com.telnelia.whitelabelblank.di.PhoneCodeModule;
import com.telnelia.whitelabelblank.di.PhoneCodeModule_ProvideCodeRequestInteractorFactory;
import com.telnelia.whitelabelblank.di.PhoneCodeModule_ProvideCodeVerificationInteractorFactory;
import com.telnelia.whitelabelblank.di.SchedulersModule;
import com.telnelia.whitelabelblank.di.SchedulersModule_ProvideSchedulersProviderFactory;
import com.telnelia.whitelabelblank.di.SearchModule;
import com.telnelia.whitelabelblank.di.SearchModule_ProvidePriceSelectorConfigFactory;
import com.telnelia.whitelabelblank.di.SearchModule_ProvidePriceStepFactory;
import com.telnelia.whitelabelblank.di.ServerModule;
import com.telnelia.whitelabelblank.di.ServerModule_ProvideServerConfigInteractorFactory;
import com.telnelia.whitelabelblank.di.ServerModule_ProvideWlServerApiFactory;
import com.telnelia.whitelabelblank.di.SessionModule;
import com.telnelia.whitelabelblank.di.SessionModule_ProvideLogoutHandlerFactory;
import com.telnelia.whitelabelblank.di.UserModule;
import com.telnelia.whitelabelblank.di.UserModule_ProvideAuthTokenProviderFactory;
import com.telnelia.whitelabelblank.di.UserModule_ProvideNotificationSettingsFactory;
import com.telnelia.whitelabelblank.di.UserModule_ProvideProfileInteractorFactory;
import com.telnelia.whitelabelblank.di.UserModule_ProvideProfileSettingsInteractorFactory;
import com.telnelia.whitelabelblank.di.UserModule_ProvideUserSessionFactory;
import com.telnelia.whitelabelblank.di.UserModule_ProvideUserStateModelFactory;
import com.telnelia.whitelabelblank.domain.address.AddressSuggestionsInteractor;
import com.telnelia.whitelabelblank.domain.address.HouseSearchRepository;
import com.telnelia.whitelabelblank.domain.address.PlaceSearchRepository;
import com.telnelia.whitelabelblank.domain.address.StreetSearchRepository;
import com.telnelia.whitelabelblank.domain.auth.AuthTokenProvider;
import com.telnelia.whitelabelblank.domain.auth.LogoutHandler;
import com.telnelia.whitelabelblank.domain.code.CodeRequestInteractor;
import com.telnelia.whitelabelblank.domain.code.CodeVerificationInteractor;
import com.telnelia.whitelabelblank.domain.device.DeviceIdProvider;
import com.telnelia.whitelabelblank.favorites.FavoritesRepository;
import com.telnelia.whitelabelblank.domain.format.CurrencyFormatter;
import com.telnelia.whitelabelblank.domain.format.time.TimeFormatter;
import com.telnelia.whitelabelblank.domain.locale.LocaleManager;
import com.telnelia.whitelabelblank.domain.location.AddressRepository;
import com.telnelia.whitelabelblank.domain.location.GeocodingInteractor;
import com.telnelia.whitelabelblank.domain.location.LocationInteractor;
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;
import com.telnelia.whitelabelblank.domain.location.LocationProvider;
import com.telnelia.whitelabelblank.domain.location.MapInteractor;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource;
import com.telnelia.whitelabelblank.domain.location.RouteRepository;
import com.telnelia.whitelabelblank.domain.notification.NotificationHandler;
import com.telnelia.whitelabelblank.domain.notification.NotificationSettings;
import com.telnelia.whitelabelblank.domain.order.ActiveOrdersInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderCancellationInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderCostInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderCreationInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderOptionsInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderPriceInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderRatingInteractor;
import com.telnelia.whitelabelblank.domain.order.OrderStateInteractor;
import com.telnelia.whitelabelblank.dialing.PhoneDialer;
import com.telnelia.whitelabelblank.domain.payment.PaymentInteractor;
import com.telnelia.whitelabelblank.domain.payment.PaymentMethodInteractor;
import com.telnelia.whitelabelblank.domain.profile.ProfileInteractor;
import com.telnelia.whitelabelblank.domain.profile.ProfileSettingsInteractor;
import com.telnelia.whitelabelblank.domain.profile.device.DeviceInfoProvider;
import com.telnelia.whitelabelblank.domain.profile.device.DeviceInfoProvider_Factory;
import com.telnelia.whitelabelblank.domain.server.ServerConfigInteractor;
import com.telnelia.whitelabelblank.domain.sync.OrderSyncInteractor;
import com.telnelia.whitelabelblank.ordertracking.OrderTracker;
import com.telnelia.whitelabelblank.domain.user.AddressHelper;
import com.telnelia.whitelabelblank.domain.user.UserDataSource;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.model.user.UserStateModel;
import com.telnelia.whitelabelblank.model.user.card.CardStorage;
import com.telnelia.whitelabelblank.model.user.repository.UserRepository;
import com.telnelia.whitelabelblank.model.user.repository.UserRepository_Factory;
import com.telnelia.whitelabelblank.model.user.token.PushTokenRepository;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.code.EnterCodeActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity;
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenPresenter;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.main.MainPresenter;
import com.telnelia.whitelabelblank.mvp.main.MainPresenter_Factory;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNamePresenter;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNamePresenter_Factory;
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity;
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment;
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentActivity;
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentActivity_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.wallet.AddCardFragment;
import com.telnelia.whitelabelblank.mvp.profile.wallet.AddCardFragment_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.BalanceFragment;
import com.telnelia.whitelabelblank.mvp.profile.wallet.BalanceFragment_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.wallet.CardsFragment;
import com.telnelia.whitelabelblank.mvp.profile.wallet.CardsFragment_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.wallet.PaymentHistoryFragment;
import com.telnelia.whitelabelblank.mvp.profile.wallet.PaymentHistoryFragment_MembersInjector;
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentMethodsFragment;
import com.telnelia.whitelabelblank.mvp.profile.wallet.PaymentMethodsFragment_MembersInjector;
import com.telnelia.whitelabelblank.network.MapServiceAPI;
import com.telnelia.whitelabelblank.network.WLServerAPI;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.connection.ConnectionChecker;
import com.telnelia.whitelabelblank.network.connection.state.ConnectionStateMonitor;
import com.telnelia.whitelabelblank.network.connection.state.ConnectionStateMonitor_Factory;
import com.telnelia.whitelabelblank.network.error.ApiErrorHandler;
import com.telnelia.whitelabelblank.network.errors.ErrorStream;
import com.telnelia.whitelabelblank.network.payment.PaymentRepository;
import com.telnelia.whitelabelblank.notification.channel.ChannelManager;
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService;
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService_MembersInjector;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsHandler;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService_MembersInjector;
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider;
import com.telnelia.whitelabelblank.settings.AppSettings;
import com.telnelia.whitelabelblank.ui.favorites.EditFavoriteFragment;
import com.telnelia.whitelabelblank.ui.favorites.EditFavoriteFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.favorites.FavoritesFragment;
import com.telnelia.whitelabelblank.ui.favorites.FavoritesFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.location.PickupFragment;
import com.telnelia.whitelabelblank.ui.location.PickupFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.ActiveOrderFragment;
import com.telnelia.whitelabelblank.ui.main.ActiveOrderFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.OrderFormFragment;
import com.telnelia.whitelabelblank.ui.main.OrderFormFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.OrderFormPresenter;
import com.telnelia.whitelabelblank.ui.main.RouteFragment;
import com.telnelia.whitelabelblank.ui.main.RouteFragment_MembersInjector;
import com.telnelia.whitelabelblank.mvp.neworder.route.RoutePresenter;
import com.telnelia.whitelabelblank.ui.main.comment.CommentFragment;
import com.telnelia.whitelabelblank.ui.main.comment.CommentFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.comment.CommentPresenter;
import com.telnelia.whitelabelblank.ui.main.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.ui.main.entrance.EntranceFragment;
import com.telnelia.whitelabelblank.ui.main.entrance.EntranceFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.entrance.EntrancePresenter_Factory;
import com.telnelia.whitelabelblank.ui.main.options.OptionsFragment;
import com.telnelia.whitelabelblank.ui.main.options.OptionsFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.options.OptionsPresenter;
import com.telnelia.whitelabelblank.ui.main.passenger.PassengerFragment;
import com.telnelia.whitelabelblank.ui.main.passenger.PassengerFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.passenger.PassengerPresenter;
import com.telnelia.whitelabelblank.ui.main.payment.PaymentFragment;
import com.telnelia.whitelabelblank.ui.main.payment.PaymentFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.time.TimeFragment;
import com.telnelia.whitelabelblank.ui.main.time.TimeFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.main.time.TimePresenter;
import com.telnelia.whitelabelblank.ui.menu.LanguageListAdapter_Factory;
import com.telnelia.whitelabelblank.ui.menu.MenuFragment;
import com.telnelia.whitelabelblank.ui.menu.MenuFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.menu.MenuPresenter;
import com.telnelia.whitelabelblank.ui.menu.SettingsDialog;
import com.telnelia.whitelabelblank.ui.menu.SettingsDialog_MembersInjector;
import com.telnelia.whitelabelblank.ui.orders.OrderHistoryFragment;
import com.telnelia.whitelabelblank.ui.orders.OrderHistoryFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.orders.OrderHistoryPresenter;
import com.telnelia.whitelabelblank.ui.rating.RatingFragment;
import com.telnelia.whitelabelblank.ui.rating.RatingFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.search.SearchFragment;
import com.telnelia.whitelabelblank.ui.search.SearchFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.search.SearchPriceFragment;
import com.telnelia.whitelabelblank.ui.search.SearchPriceFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.search.SearchPricePresenter;
import com.telnelia.whitelabelblank.ui.search.SearchPricePresenter_Factory;
import com.telnelia.whitelabelblank.ui.search.price.PriceStep;
import com.telnelia.whitelabelblank.ui.trip.TripFragment;
import com.telnelia.whitelabelblank.ui.trip.TripFragment_MembersInjector;
import com.telnelia.whitelabelblank.ui.trip.TripPresenter;
import com.telnelia.whitelabelblank.ui.trip.details.TripDetailsFragment;
import com.telnelia.whitelabelblank.ui.trip.details.TripDetailsFragment_MembersInjector;
import com.telnelia.whitelabelblank.view.address.AddressSelector;
import com.telnelia.whitelabelblank.view.address.AddressSelectorPresenter;
import com.telnelia.whitelabelblank.view.address.AddressSelectorPresenter_Factory;
import com.telnelia.whitelabelblank.view.address.AddressSelector_MembersInjector;
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText;
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText_MembersInjector;
import com.telnelia.whitelabelblank.view.cartype.CarTypePresenter_Factory;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector_MembersInjector;
import com.telnelia.whitelabelblank.view.order.OrderDetailsList;
import com.telnelia.whitelabelblank.view.order.OrderDetailsList_MembersInjector;
import com.telnelia.whitelabelblank.view.order.OrderDetailsPresenter;
import com.telnelia.whitelabelblank.view.order.details.row.OrderRowView;
import com.telnelia.whitelabelblank.view.order.details.row.OrderRowView_MembersInjector;
import com.telnelia.whitelabelblank.view.price.LookingForCarPriceSelector;
import com.telnelia.whitelabelblank.view.price.LookingForCarPriceSelector_MembersInjector;
import com.telnelia.whitelabelblank.view.price.PriceSelector;
import com.telnelia.whitelabelblank.view.price.PriceSelectorPresenter;
import com.telnelia.whitelabelblank.view.price.PriceSelector_MembersInjector;
import com.telnelia.whitelabelblank.view.price.TaximeterPriceCustomView;
import com.telnelia.whitelabelblank.view.price.TaximeterPriceCustomView_MembersInjector;
import com.telnelia.whitelabelblank.view.price.TaximeterPricePresenter;

/**
 * Application-wide component. It owns the shared providers, and each subcomponent method returns a
 * new subcomponent that reads them. Instances behind DoubleCheck providers live as long as this
 * object.
 */
public final class AppComponent2 implements AppComponent {
    private Provider<PaymentMethodInteractor> paymentMethodInteractor;
    private Provider<AppSettings> appSettings;
    private Provider<OrderCancellationInteractor> orderCancellationInteractor;
    private Provider<PhoneDialer> phoneDialer;
    private Provider<LocationProvider> locationProvider;
    private Provider<NearestOrderSource> nearestOrderSource;
    private Provider<PushTokenRepository> pushTokenRepository;
    private Provider<PaymentInteractor> paymentInteractor;
    private Provider<LocationInteractor> locationInteractor;
    private Provider<ProfileInteractor> profileInteractor;
    private Provider<OrderCostInteractor> orderCostInteractor;
    private Provider<OrderTracker> orderTracker;
    private Provider<RouteRepository> routeRepository;
    private Provider<MapServiceAPI> mapServiceApi;
    private Provider<MapInteractor> mapInteractor;
    private Provider<CurrencyFormatter> currencyFormatter;
    private Provider<OrderRatingInteractor> orderRatingInteractor;
    private Provider<OrderPriceInteractor> orderPriceInteractor;
    private Provider<NotificationHandler> notificationHandler;
    private Provider<LocationPermissionChecker> locationPermissionChecker;
    private Provider<WLServerAPI> wlServerApi;
    private Provider<ServerConfigInteractor> serverConfigInteractor;
    private Provider<ConnectionStateMonitor> connectionStateMonitor;
    private Provider<UserRepository> userRepository;
    private Provider<ProfileSettingsInteractor> profileSettingsInteractor;
    private Provider<LocaleManager> localeManager;
    private Provider<StreetSearchRepository> streetSearchRepository;
    private Provider<HouseSearchRepository> houseSearchRepository;
    private Provider<PlaceSearchRepository> placeSearchRepository;
    private Provider<AddressSuggestionsInteractor> addressSuggestionsInteractor;
    private Provider<Context> context;
    private Provider<UserStateModel> userStateModel;
    private Provider<ConnectionChecker> connectionChecker;
    private Provider<UserSession> userSession;
    private Provider<DraftOrderModel> draftOrderModel;
    private Provider<OrderRepository> orderRepository;
    private Provider<DeviceIdProvider> deviceIdProvider;
    private Provider<NotificationSettings> notificationSettings;
    private Provider<AuthTokenProvider> authTokenProvider;
    private Provider<ApiErrorHandler> apiErrorHandler;
    private Provider<WebOrdersAPI> webOrdersApi;
    private Provider<OrderStateInteractor> orderStateInteractor;
    private Provider<ActiveOrdersInteractor> activeOrdersInteractor;
    private Provider<OrderCreationInteractor> orderCreationInteractor;
    private Provider<LogoutHandler> logoutHandler;
    private Provider<SchedulersProvider> schedulersProvider;
    private Provider<ErrorStream> errorStream;
    private Provider<ChannelManager> channelManager;
    private Provider<CardStorage> cardStorage;
    private Provider<PaymentRepository> paymentRepository;
    private Provider<FavoritesRepository> favoritesRepository;
    /**
     * Passed to every subcomponent, which then reads this component's provider fields directly.
     * Instances behind those providers are therefore shared by all subcomponents made from this
     * object.
     */
    private final AppComponent2 self = this;
    private final AppContextModule appContextModule;
    private final LocationModule locationModule;
    private final MiscModule miscModule;
    private final LogoutModule logoutModule;

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new UserRepository on every call; nothing caches it. The context comes straight
     * from the module each time, while the session is the component-wide instance.
     */
    private UserRepository createUserRepository() {
        return new UserRepository(AppContextModule_ProvideContextFactory.provideContext(appContextModule),
                userSession.get());
    }

    /**
     * New on every call, including a new UserRepository. It calls get() on serverConfigInteractor,
     * appSettings and connectionStateMonitor, so it only works once initialize has finished.
     */
    private UserDataSource createUserDataSource() {
        return LogoutModule_ProvideUserDataSourceFactory.provideUserDataSource(logoutModule,
                serverConfigInteractor.get(), createUserRepository(), appSettings.get(), connectionStateMonitor.get());
    }

    /**
     * New on every call; only the web orders API underneath is shared.
     */
    private AddressRepository createAddressRepository() {
        return LocationModule_ProvideAddressRepositoryFactory.provideAddressRepository(locationModule,
                webOrdersApi.get());
    }

    /**
     * New on every call. It builds its own UserRepository and also calls createUserDataSource,
     * which builds another, so one AddressHelper is given two separate UserRepository instances.
     */
    private AddressHelper createAddressHelper() {
        return LogoutModule_ProvideAddressHelperFactory.provideAddressHelper(logoutModule, createUserRepository(),
                createUserDataSource(), pushTokenRepository.get(), deviceIdProvider.get(),
                notificationSettings.get(), connectionStateMonitor.get(), authTokenProvider.get(),
                apiErrorHandler.get(), connectionStateMonitor.get());
    }

    /**
     * New on every call. ServiceComponentImpl returns a new one each time orderSyncInteractor() is
     * asked.
     */
    private OrderSyncInteractor createOrderSyncInteractor() {
        return MiscModule_ProvideOrderSyncInteractorFactory.provideOrderSyncInteractor(miscModule,
                webOrdersApi.get());
    }

    /**
     * Builds every provider this component holds. A factory keeps the Provider object it is
     * handed, not the field, so each provider must be assigned before any later statement passes
     * it on. Moving a line above the assignment of a provider it reads would give that factory
     * null. DoubleCheck.provider makes the value lazy and shared: nothing is built here. The first
     * get() creates one instance, and every later get() on this component returns it, even when
     * several threads ask at once.
     */
    private void initialize(AddressModule addressModule, OrderModule orderModule, ApiModule apiModule,
            AppContextModule appContextModule, SessionModule sessionModule, MiscModule miscModule,
            NetworkModule networkModule, SchedulersModule schedulersModule, UserModule userModule,
            DataModule dataModule, LocationModule locationModule, ServerModule serverModule,
            DeviceModule deviceModule, LogoutModule logoutModule, FormatModule formatModule, MapModule mapModule,
            PaymentModule paymentModule) {
        // The context provider is assigned inside the argument list so it exists before the user
        // state model factory captures it. Every later factory in this method reads the same
        // field. It is not wrapped in DoubleCheck, so each get() goes back to the module.
        userStateModel = DoubleCheck.provider(UserModule_ProvideUserStateModelFactory.create(userModule,
                context = AppContextModule_ProvideContextFactory.create(appContextModule)));
        connectionChecker = DoubleCheck.provider(NetworkModule_ProvideConnectionCheckerFactory.create(networkModule,
                context));
        // The user session is assigned inside this call, before the draft order factory receives
        // it. The auth token provider, web orders API, payment repository and several interactors
        // below read the userSession field, so this statement has to stay above them.
        draftOrderModel = DoubleCheck.provider(OrderModule_ProvideDraftOrderModelFactory.create(orderModule,
                userSession = DoubleCheck.provider(UserModule_ProvideUserSessionFactory.create(userModule, context))));
        // The order repository factory takes no other providers. Its only constraint is to come
        // before the auth token provider and order state interactor, which capture it.
        orderRepository = DoubleCheck.provider(OrderModule_ProvideOrderRepositoryFactory.create(orderModule));
        deviceIdProvider = DoubleCheck.provider(DeviceModule_ProvideDeviceIdProviderFactory.create(deviceModule,
                context));
        // The local and the field hold the same provider object, so either may be passed on.
        Provider<NotificationSettings> notificationSettingsProvider = notificationSettings = DoubleCheck.provider(
                UserModule_ProvideNotificationSettingsFactory.create(userModule, context));
        // Needs the session, draft order, order repository, device id and notification settings
        // providers, so those assignments must come first. The web orders, map service and server
        // APIs all capture this provider.
        authTokenProvider = DoubleCheck.provider(UserModule_ProvideAuthTokenProviderFactory.create(userModule,
                userSession, draftOrderModel, orderRepository, deviceIdProvider, notificationSettingsProvider));
        // The local and the field are the same provider. It is passed to the three API factories
        // below and injected directly into the code entry activities.
        Provider<ApiErrorHandler> apiErrorHandlerProvider = apiErrorHandler = DoubleCheck.provider(
                ApiModule_ProvideApiErrorHandlerFactory.create(apiModule));
        // The web orders API is created and assigned inside this argument list because the order
        // state interactor is its first consumer. Every later provider that takes webOrdersApi
        // depends on this statement running first. It in turn needs connectionChecker,
        // userSession, authTokenProvider and the error handler to be set already.
        orderStateInteractor = DoubleCheck.provider(OrderModule_ProvideOrderStateInteractorFactory.create(orderModule,
                webOrdersApi = DoubleCheck.provider(ApiModule_ProvideWebOrdersApiFactory.create(apiModule,
                        connectionChecker, userSession, authTokenProvider, apiErrorHandlerProvider)),
                orderRepository));
        activeOrdersInteractor = DoubleCheck.provider(OrderModule_ProvideActiveOrdersInteractorFactory.create(
                orderModule, webOrdersApi, orderRepository));
        // Captures orderStateInteractor, so it must follow the statement above. The order cost
        // interactor further down captures this one.
        orderCreationInteractor = DoubleCheck.provider(OrderModule_ProvideOrderCreationInteractorFactory.create(
                orderModule, draftOrderModel, orderRepository, userSession, orderStateInteractor));
        logoutHandler = DoubleCheck.provider(SessionModule_ProvideLogoutHandlerFactory.create(sessionModule, context,
                userSession));
        schedulersProvider = DoubleCheck.provider(SchedulersModule_ProvideSchedulersProviderFactory.create(
                schedulersModule));
        errorStream = DoubleCheck.provider(ApiModule_ProvideErrorStreamFactory.create(apiModule));
        channelManager = DoubleCheck.provider(MiscModule_ProvideChannelManagerFactory.create(miscModule));
        // Same provider in the local and the field. It is read by the payment repository just
        // below and by the payment method interactor.
        Provider<CardStorage> cardStorageProvider = cardStorage = DoubleCheck.provider(
                PaymentModule_ProvideCardStorageFactory.create(paymentModule));
        // Reads cardStorage, set just above. It must itself precede favoritesRepository,
        // paymentInteractor and profileSettingsInteractor, which take it as input.
        Provider<PaymentRepository> paymentRepositoryProvider = paymentRepository = DoubleCheck.provider(
                ApiModule_ProvidePaymentRepositoryFactory.create(apiModule, webOrdersApi, cardStorageProvider,
                        userSession));
        favoritesRepository = DoubleCheck.provider(DataModule_ProvideFavoritesRepositoryFactory.create(dataModule,
                webOrdersApi, paymentRepositoryProvider));
        // Reads the cardStorage field, which holds the same provider as the local
        // cardStorageProvider.
        paymentMethodInteractor = DoubleCheck.provider(PaymentModule_ProvidePaymentMethodInteractorFactory.create(
                paymentModule, cardStorage, orderRepository));
        // Must stay above locationInteractor, which captures it. createUserDataSource also calls
        // get() on this field.
        appSettings = DoubleCheck.provider(DataModule_ProvideAppSettingsFactory.create(dataModule, context));
        orderCancellationInteractor = DoubleCheck.provider(
                OrderModule_ProvideOrderCancellationInteractorFactory.create(orderModule, webOrdersApi,
                        orderStateInteractor));
        phoneDialer = DoubleCheck.provider(OrderModule_ProvidePhoneDialerFactory.create(orderModule, webOrdersApi));
        locationProvider = DoubleCheck.provider(LocationModule_ProvideLocationProviderFactory.create(locationModule,
                context));
        nearestOrderSource = DoubleCheck.provider(LocationModule_ProvideNearestOrderSourceFactory.create(
                locationModule, webOrdersApi));
        pushTokenRepository = DoubleCheck.provider(MiscModule_ProvidePushTokenRepositoryFactory.create(miscModule,
                context));
        paymentInteractor = DoubleCheck.provider(PaymentModule_ProvidePaymentInteractorFactory.create(paymentModule,
                paymentRepository));
        locationInteractor = DoubleCheck.provider(LocationModule_ProvideLocationInteractorFactory.create(
                locationModule, context, locationProvider, appSettings, userSession));
        profileInteractor = DoubleCheck.provider(UserModule_ProvideProfileInteractorFactory.create(userModule,
                webOrdersApi, userSession));
        orderCostInteractor = DoubleCheck.provider(OrderModule_ProvideOrderCostInteractorFactory.create(orderModule,
                webOrdersApi, orderCreationInteractor));
        orderTracker = DoubleCheck.provider(OrderModule_ProvideOrderTrackerFactory.create(orderModule,
                orderRepository, orderStateInteractor));
        routeRepository = DoubleCheck.provider(OrderModule_ProvideRouteRepositoryFactory.create(orderModule,
                webOrdersApi));
        // The map service API provider is assigned inside this call so it exists before the map
        // interactor factory captures it. It reuses authTokenProvider and apiErrorHandler, so both
        // must be set above.
        mapInteractor = DoubleCheck.provider(MapModule_ProvideMapInteractorFactory.create(mapModule,
                mapServiceApi = DoubleCheck.provider(MapModule_ProvideMapServiceApiFactory.create(mapModule, context,
                        authTokenProvider, apiErrorHandler))));
        currencyFormatter = DoubleCheck.provider(FormatModule_ProvideCurrencyFormatterFactory.create(formatModule,
                context));
        orderRatingInteractor = DoubleCheck.provider(OrderModule_ProvideOrderRatingInteractorFactory.create(
                orderModule, webOrdersApi));
        orderPriceInteractor = DoubleCheck.provider(OrderModule_ProvideOrderPriceInteractorFactory.create(
                orderModule, webOrdersApi, orderStateInteractor));
        // Captures paymentInteractor, assigned earlier in this method.
        notificationHandler = DoubleCheck.provider(MiscModule_ProvideNotificationHandlerFactory.create(miscModule,
                context, paymentInteractor));
        locationPermissionChecker = DoubleCheck.provider(
                LocationModule_ProvideLocationPermissionCheckerFactory.create(locationModule, context));
        // wlServerApi is set inside the argument list before the server config interactor captures
        // it, as with the map service above.
        serverConfigInteractor = DoubleCheck.provider(ServerModule_ProvideServerConfigInteractorFactory.create(
                serverModule, wlServerApi = DoubleCheck.provider(ServerModule_ProvideWlServerApiFactory.create(
                        serverModule, authTokenProvider, apiErrorHandler))));
        // Needs connectionChecker, which is assigned near the top of this method.
        connectionStateMonitor = DoubleCheck.provider(ConnectionStateMonitor_Factory.create(context,
                connectionChecker));
        // Not wrapped in DoubleCheck, so each get() on this provider builds a new UserRepository.
        // The login code interactors receive this provider and do not share one repository through
        // it.
        userRepository = UserRepository_Factory.create(context, userSession);
        // Needs paymentRepository and userSession. ProfileComponentImpl passes this provider to
        // its code verification interactor and also returns its instance directly.
        profileSettingsInteractor = DoubleCheck.provider(UserModule_ProvideProfileSettingsInteractorFactory.create(
                userModule, paymentRepository, userSession));
        localeManager = DoubleCheck.provider(FormatModule_ProvideLocaleManagerFactory.create(formatModule, context));
        streetSearchRepository = DoubleCheck.provider(AddressModule_ProvideStreetSearchRepositoryFactory.create(
                addressModule, webOrdersApi));
        houseSearchRepository = DoubleCheck.provider(AddressModule_ProvideHouseSearchRepositoryFactory.create(
                addressModule, webOrdersApi));
        Provider<PlaceSearchRepository> placeSearchRepositoryProvider = placeSearchRepository = DoubleCheck.provider(
                AddressModule_ProvidePlaceSearchRepositoryFactory.create(addressModule, webOrdersApi));
        // Address suggestions combine favorites with the three search repositories, so all four
        // providers must be set first.
        addressSuggestionsInteractor = DoubleCheck.provider(
                AddressModule_ProvideAddressSuggestionsInteractorFactory.create(addressModule, favoritesRepository,
                        streetSearchRepository, houseSearchRepository, placeSearchRepositoryProvider));
    }

    /**
     * Each call returns a new subcomponent. Its code interactors and device info provider belong
     * to that instance only and are not shared between calls.
     */
    @Override
    public LoginComponent loginComponent() {
        return new LoginComponentImpl(self);
    }

    /**
     * Holds no providers of its own; every call gives a new wrapper over this component's
     * providers.
     */
    @Override
    public ViewComponent viewComponent() {
        return new ViewComponentImpl(self);
    }

    @Override
    public MenuComponent menuComponent() {
        return new MenuComponentImpl(self);
    }

    @Override
    public CityComponent cityComponent() {
        return new CityComponentImpl(self);
    }

    @Override
    public LoadingComponent loadingComponent() {
        return new LoadingComponentImpl(self);
    }

    @Override
    public ServiceComponent serviceComponent() {
        return new ServiceComponentImpl(self);
    }

    /**
     * Each call returns a new subcomponent with its own pair of phone code interactors.
     */
    @Override
    public ProfileComponent profileComponent() {
        return new ProfileComponentImpl(self);
    }

    @Override
    public SearchComponent searchComponent() {
        // Each call returns a new subcomponent with its own price config and price step.
        return new SearchComponentImpl(self);
    }

    /**
     * Each call returns a new subcomponent with its own price config, price step, order options
     * interactor and taximeter tariff.
     */
    @Override
    public MainComponent mainComponent() {
        return new MainComponentImpl(self);
    }

    @Override
    public OrderComponent orderComponent() {
        return new OrderComponentImpl(self);
    }

    /**
     * The four module fields are stored before initialize runs because the create helpers and some
     * subcomponent methods read appContextModule, locationModule, miscModule and logoutModule
     * directly. The other modules are only used while the providers are built, so they are not
     * kept.
     */
    private AppComponent2(AddressModule addressModule, OrderModule orderModule, ApiModule apiModule,
            AppContextModule appContextModule, SessionModule sessionModule, MiscModule miscModule,
            NetworkModule networkModule, SchedulersModule schedulersModule, UserModule userModule,
            DataModule dataModule, LocationModule locationModule, ServerModule serverModule,
            DeviceModule deviceModule, LogoutModule logoutModule, FormatModule formatModule, MapModule mapModule,
            PaymentModule paymentModule) {
        this.appContextModule = appContextModule;
        this.locationModule = locationModule;
        this.miscModule = miscModule;
        this.logoutModule = logoutModule;
        initialize(addressModule, orderModule, apiModule, appContextModule, sessionModule, miscModule, networkModule,
                schedulersModule, userModule, dataModule, locationModule, serverModule, deviceModule, logoutModule,
                formatModule, mapModule, paymentModule);
    }

    private static final class CityComponentImpl implements CityComponent {
        private final AppComponent2 appComponent;

        private ChooseCityActivity injectChooseCityActivity(ChooseCityActivity activity) {
            ChooseCityActivity_MembersInjector.injectAppSettings(activity, appComponent.appSettings.get());
            ChooseCityActivity_MembersInjector.injectUserSession(activity, appComponent.userSession.get());
            // Each injected activity gets a new AddressHelper, with its own UserRepository and
            // UserDataSource.
            ChooseCityActivity_MembersInjector.injectAddressHelper(activity, appComponent.createAddressHelper());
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

    private static final class ViewComponentImpl implements ViewComponent {
        private final AppComponent2 appComponent;

        private AutocompleteAddressText injectAutocompleteAddressText(AutocompleteAddressText text) {
            AutocompleteAddressText_MembersInjector.injectAddressSuggestionsInteractor(text,
                    appComponent.addressSuggestionsInteractor.get());
            return text;
        }

        private OrderDetailsList injectOrderDetailsList(OrderDetailsList list) {
            OrderDetailsList_MembersInjector.injectPresenter(list, orderDetailsPresenter());
            return list;
        }

        /**
         * A new presenter per injected list. Its three inputs are component-wide instances.
         */
        private OrderDetailsPresenter orderDetailsPresenter() {
            return new OrderDetailsPresenter(appComponent.orderRepository.get(),
                    appComponent.schedulersProvider.get(), appComponent.paymentRepository.get());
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

    private static final class MenuComponentImpl implements MenuComponent {
        private final AppComponent2 appComponent;

        /**
         * A new presenter per injected fragment.
         */
        private MenuPresenter menuPresenter() {
            return new MenuPresenter(appComponent.userSession.get(), appComponent.appSettings.get(),
                    appComponent.currencyFormatter.get(), appComponent.localeManager.get());
        }

        private MenuFragment injectMenuFragment(MenuFragment fragment) {
            MenuFragment_MembersInjector.injectPresenter(fragment, menuPresenter());
            return fragment;
        }

        private SettingsDialog injectSettingsDialog(SettingsDialog dialog) {
            // newInstance gives each dialog its own adapter.
            SettingsDialog_MembersInjector.injectLanguageListAdapter(dialog, LanguageListAdapter_Factory.newInstance());
            SettingsDialog_MembersInjector.injectAppSettings(dialog, appComponent.appSettings.get());
            return dialog;
        }

        @Override
        public void inject(SettingsDialog dialog) {
            injectSettingsDialog(dialog);
        }

        @Override
        public void inject(MenuFragment fragment) {
            injectMenuFragment(fragment);
        }

        private MenuComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * The code interactors here come from PhoneCodeModule and live only as long as this
     * subcomponent instance. The login flow builds its own pair from LoginCodeModule, so the two
     * never share an interactor.
     */
    private static final class ProfileComponentImpl implements ProfileComponent {
        private Provider<CodeRequestInteractor> codeRequestInteractor;
        private Provider<CodeVerificationInteractor> codeVerificationInteractor;
        private final AppComponent2 appComponent;
        private final PhoneCodeModule phoneCodeModule;

        private ProfileFragment injectProfileFragment(ProfileFragment fragment) {
            ProfileFragment_MembersInjector.injectAuthTokenProvider(fragment, appComponent.authTokenProvider.get());
            ProfileFragment_MembersInjector.injectUserSession(fragment, appComponent.userSession.get());
            ProfileFragment_MembersInjector.injectAppSettings(fragment, appComponent.appSettings.get());
            ProfileFragment_MembersInjector.injectPaymentRepository(fragment, appComponent.paymentRepository.get());
            return fragment;
        }

        /**
         * A new presenter per injected activity.
         */
        private ChangeNamePresenter changeNamePresenter() {
            return ChangeNamePresenter_Factory.newInstance(appComponent.userSession.get(),
                    appComponent.profileInteractor.get(), appComponent.schedulersProvider.get());
        }

        /**
         * Runs from the constructor after appComponent and phoneCodeModule are set, and both are
         * passed to the factories. The app-level providers it reads are already assigned, because
         * no subcomponent can exist before AppComponent2's constructor has finished.
         */
        private void initialize() {
            codeRequestInteractor = DoubleCheck.provider(PhoneCodeModule_ProvideCodeRequestInteractorFactory.create(
                    phoneCodeModule, appComponent.webOrdersApi, appComponent.userSession, appComponent.appSettings));
            codeVerificationInteractor = DoubleCheck.provider(
                    PhoneCodeModule_ProvideCodeVerificationInteractorFactory.create(phoneCodeModule,
                            appComponent.webOrdersApi, appComponent.profileSettingsInteractor,
                            appComponent.userSession, appComponent.draftOrderModel));
        }

        private ChangeNameActivity injectChangeNameActivity(ChangeNameActivity activity) {
            ChangeNameActivity_MembersInjector.injectPresenter(activity, changeNamePresenter());
            return activity;
        }

        private ChangePhoneActivity injectChangePhoneActivity(ChangePhoneActivity activity) {
            ChangePhoneActivity_MembersInjector.injectUserSession(activity, appComponent.userSession.get());
            return activity;
        }

        private DebtRepaymentActivity injectDebtRepaymentActivity(DebtRepaymentActivity activity) {
            DebtRepaymentActivity_MembersInjector.injectPaymentRepository(activity,
                    appComponent.paymentRepository.get());
            return activity;
        }

        private FavoritesFragment injectFavoritesFragment(FavoritesFragment fragment) {
            FavoritesFragment_MembersInjector.injectFavoritesRepository(fragment,
                    appComponent.favoritesRepository.get());
            return fragment;
        }

        /**
         * Uses the injector shared with the login code screen, but the interactors are this
         * subcomponent's phone code pair, not the login pair.
         */
        private EnterCodeOnPhoneActivity injectEnterCodeOnPhoneActivity(EnterCodeOnPhoneActivity activity) {
            EnterCodeActivity_MembersInjector.injectUserSession(activity, appComponent.userSession.get());
            EnterCodeActivity_MembersInjector.injectCodeRequestInteractor(activity, codeRequestInteractor.get());
            EnterCodeActivity_MembersInjector.injectCodeVerificationInteractor(activity,
                    codeVerificationInteractor.get());
            EnterCodeActivity_MembersInjector.injectAuthTokenProvider(activity, appComponent.authTokenProvider.get());
            EnterCodeActivity_MembersInjector.injectApiErrorHandler(activity, appComponent.apiErrorHandler.get());
            return activity;
        }

        private EditFavoriteFragment injectEditFavoriteFragment(EditFavoriteFragment fragment) {
            EditFavoriteFragment_MembersInjector.injectFavoritesRepository(fragment,
                    appComponent.favoritesRepository.get());
            return fragment;
        }

        private CardsFragment injectCardsFragment(CardsFragment fragment) {
            CardsFragment_MembersInjector.injectPaymentRepository(fragment, appComponent.paymentRepository.get());
            return fragment;
        }

        private AddCardFragment injectAddCardFragment(AddCardFragment fragment) {
            AddCardFragment_MembersInjector.injectPaymentRepository(fragment, appComponent.paymentRepository.get());
            return fragment;
        }

        private PaymentHistoryFragment injectPaymentHistoryFragment(PaymentHistoryFragment fragment) {
            PaymentHistoryFragment_MembersInjector.injectPaymentRepository(fragment,
                    appComponent.paymentRepository.get());
            return fragment;
        }

        private BalanceFragment injectBalanceFragment(BalanceFragment fragment) {
            BalanceFragment_MembersInjector.injectUserSession(fragment, appComponent.userSession.get());
            return fragment;
        }

        private PaymentMethodsFragment injectPaymentMethodsFragment(PaymentMethodsFragment fragment) {
            PaymentMethodsFragment_MembersInjector.injectPaymentRepository(fragment,
                    appComponent.paymentRepository.get());
            PaymentMethodsFragment_MembersInjector.injectUserSession(fragment, appComponent.userSession.get());
            PaymentMethodsFragment_MembersInjector.injectAppSettings(fragment, appComponent.appSettings.get());
            return fragment;
        }

        @Override
        public void inject(PaymentHistoryFragment fragment) {
            injectPaymentHistoryFragment(fragment);
        }

        /**
         * Returns the component-wide instance, the same one the code verification interactor here
         * receives.
         */
        @Override
        public ProfileSettingsInteractor profileSettingsInteractor() {
            return appComponent.profileSettingsInteractor.get();
        }

        @Override
        public void inject(CardsFragment fragment) {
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
        public void inject(FavoritesFragment fragment) {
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
        public void inject(BalanceFragment fragment) {
            injectBalanceFragment(fragment);
        }

        @Override
        public void inject(EditFavoriteFragment fragment) {
            injectEditFavoriteFragment(fragment);
        }

        @Override
        public void inject(AddCardFragment fragment) {
            injectAddCardFragment(fragment);
        }

        /**
         * phoneCodeModule must be set before initialize, which hands it to the factories.
         */
        private ProfileComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            phoneCodeModule = new PhoneCodeModule();
            initialize();
        }
    }

    private static final class LoginComponentImpl implements LoginComponent {
        private Provider<DeviceInfoProvider> deviceInfoProvider;
        private Provider<CodeVerificationInteractor> codeVerificationInteractor;
        private Provider<CodeRequestInteractor> codeRequestInteractor;
        private final AppComponent2 appComponent;
        private final LoginCodeModule loginCodeModule;

        /**
         * Runs from the constructor after loginCodeModule is set. deviceInfoProvider must be
         * assigned before the verification factory captures it. It is not scoped, so each get() on
         * it builds a new DeviceInfoProvider. The two interactors are scoped to this subcomponent
         * instance.
         */
        private void initialize() {
            deviceInfoProvider = DeviceInfoProvider_Factory.create(appComponent.context);
            codeVerificationInteractor = DoubleCheck.provider(
                    LoginCodeModule_ProvideCodeVerificationInteractorFactory.create(loginCodeModule,
                            appComponent.connectionStateMonitor, deviceInfoProvider, appComponent.userRepository,
                            appComponent.connectionStateMonitor, appComponent.deviceIdProvider,
                            appComponent.notificationSettings, appComponent.pushTokenRepository,
                            appComponent.authTokenProvider, appComponent.apiErrorHandler));
            codeRequestInteractor = DoubleCheck.provider(LoginCodeModule_ProvideCodeRequestInteractorFactory.create(
                    loginCodeModule, appComponent.connectionStateMonitor, appComponent.userRepository,
                    appComponent.appSettings, appComponent.authTokenProvider, appComponent.apiErrorHandler));
        }

        private EnterCodeOnLoginActivity injectEnterCodeOnLoginActivity(EnterCodeOnLoginActivity activity) {
            EnterCodeActivity_MembersInjector.injectUserSession(activity, appComponent.userSession.get());
            EnterCodeActivity_MembersInjector.injectCodeRequestInteractor(activity, codeRequestInteractor.get());
            EnterCodeActivity_MembersInjector.injectCodeVerificationInteractor(activity,
                    codeVerificationInteractor.get());
            EnterCodeActivity_MembersInjector.injectAuthTokenProvider(activity, appComponent.authTokenProvider.get());
            EnterCodeActivity_MembersInjector.injectApiErrorHandler(activity, appComponent.apiErrorHandler.get());
            return activity;
        }

        private LoginActivity injectLoginActivity(LoginActivity activity) {
            LoginActivity_MembersInjector.injectAppSettings(activity, appComponent.appSettings.get());
            LoginActivity_MembersInjector.injectUserSession(activity, appComponent.userSession.get());
            // A new UserDataSource per activity, with its own UserRepository.
            LoginActivity_MembersInjector.injectUserDataSource(activity, appComponent.createUserDataSource());
            // LoginActivity and EnterCodeOnLoginActivity share one verification interactor only
            // when both are injected from the same LoginComponentImpl. Separate loginComponent()
            // calls give separate interactors.
            LoginActivity_MembersInjector.injectCodeVerificationInteractor(activity,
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
         * loginCodeModule must be set before initialize, which passes it to both factories.
         */
        private LoginComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            loginCodeModule = new LoginCodeModule();
            initialize();
        }
    }

    private static final class LoadingComponentImpl implements LoadingComponent {
        private final AppComponent2 appComponent;

        private LoadingScreenActivity injectLoadingScreenActivity(LoadingScreenActivity activity) {
            LoadingScreenActivity_MembersInjector.injectPresenter(activity, loadingScreenPresenter());
            return activity;
        }

        /**
         * A new presenter per injected activity; all seven inputs are component-wide.
         */
        private LoadingScreenPresenter loadingScreenPresenter() {
            return new LoadingScreenPresenter(appComponent.userSession.get(), appComponent.appSettings.get(),
                    appComponent.locationPermissionChecker.get(), appComponent.serverConfigInteractor.get(),
                    appComponent.connectionChecker.get(), appComponent.schedulersProvider.get(),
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
            ServerStateRequestsService_MembersInjector.injectHandler(service, serverStateRequestsHandler());
            return service;
        }

        private WLFirebaseService injectWLFirebaseService(WLFirebaseService service) {
            WLFirebaseService_MembersInjector.injectOrderRepository(service, appComponent.orderRepository.get());
            WLFirebaseService_MembersInjector.injectOrderStateInteractor(service,
                    appComponent.orderStateInteractor.get());
            WLFirebaseService_MembersInjector.injectUserSession(service, appComponent.userSession.get());
            WLFirebaseService_MembersInjector.injectNotificationHandler(service,
                    appComponent.notificationHandler.get());
            WLFirebaseService_MembersInjector.injectChannelManager(service, appComponent.channelManager.get());
            return service;
        }

        /**
         * A new handler per injected service, over the shared order repository and active orders
         * interactor.
         */
        private ServerStateRequestsHandler serverStateRequestsHandler() {
            return new ServerStateRequestsHandler(appComponent.orderRepository.get(),
                    appComponent.activeOrdersInteractor.get());
        }

        /**
         * Returns the component-wide instance, the same one the login code and order options
         * interactors receive.
         */
        @Override
        public PushTokenRepository pushTokenRepository() {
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

        /**
         * A new interactor per call, since createOrderSyncInteractor does not cache.
         */
        @Override
        public OrderSyncInteractor orderSyncInteractor() {
            return appComponent.createOrderSyncInteractor();
        }

        private ServiceComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Price config and step come from SearchModule and are scoped to this subcomponent instance.
     * They are separate objects from the ones MainModule supplies, even though both feed a
     * PriceSelectorPresenter.
     */
    private static final class SearchComponentImpl implements SearchComponent {
        private Provider<PriceSelector.Config> priceSelectorConfig;
        private Provider<PriceStep> priceStep;
        private final AppComponent2 appComponent;
        private final SearchModule searchModule;

        private void initialize() {
            priceSelectorConfig = DoubleCheck.provider(SearchModule_ProvidePriceSelectorConfigFactory.create(
                    searchModule));
            priceStep = DoubleCheck.provider(SearchModule_ProvidePriceStepFactory.create(searchModule));
        }

        private SearchPriceFragment injectSearchPriceFragment(SearchPriceFragment fragment) {
            SearchPriceFragment_MembersInjector.injectPresenter(fragment, searchPricePresenter());
            return fragment;
        }

        private SearchFragment injectSearchFragment(SearchFragment fragment) {
            SearchFragment_MembersInjector.injectOrderTracker(fragment, appComponent.orderTracker.get());
            SearchFragment_MembersInjector.injectOrderCostInteractor(fragment, appComponent.orderCostInteractor.get());
            SearchFragment_MembersInjector.injectOrderStateInteractor(fragment,
                    appComponent.orderStateInteractor.get());
            SearchFragment_MembersInjector.injectPaymentInteractor(fragment, appComponent.paymentInteractor.get());
            return fragment;
        }

        private LookingForCarPriceSelector injectLookingForCarPriceSelector(LookingForCarPriceSelector selector) {
            LookingForCarPriceSelector_MembersInjector.injectPresenter(selector, priceSelectorPresenter());
            return selector;
        }

        /**
         * The search price presenter and the price selector presenter from the same subcomponent
         * share one PriceStep instance.
         */
        private SearchPricePresenter searchPricePresenter() {
            return SearchPricePresenter_Factory.newInstance(appComponent.orderRepository.get(), priceStep.get(),
                    appComponent.orderPriceInteractor.get(), appComponent.paymentMethodInteractor.get(),
                    appComponent.schedulersProvider.get());
        }

        private PriceSelectorPresenter priceSelectorPresenter() {
            return new PriceSelectorPresenter(appComponent.schedulersProvider.get(), priceSelectorConfig.get(),
                    appComponent.draftOrderModel.get(), priceStep.get(),
                    appComponent.paymentMethodInteractor.get(), appComponent.orderRepository.get());
        }

        @Override
        public void inject(SearchPriceFragment fragment) {
            injectSearchPriceFragment(fragment);
        }

        @Override
        public void inject(SearchFragment fragment) {
            injectSearchFragment(fragment);
        }

        @Override
        public void inject(LookingForCarPriceSelector selector) {
            injectLookingForCarPriceSelector(selector);
        }

        /**
         * searchModule must be set before initialize, which passes it to both factories.
         */
        private SearchComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            searchModule = new SearchModule();
            initialize();
        }
    }

    private static final class OrderComponentImpl implements OrderComponent {
        private final AppComponent2 appComponent;

        /**
         * A new presenter per injected fragment. It reads the web orders API directly as well as
         * through the active orders interactor.
         */
        private OrderHistoryPresenter orderHistoryPresenter() {
            return new OrderHistoryPresenter(appComponent.orderRepository.get(),
                    appComponent.activeOrdersInteractor.get(), appComponent.webOrdersApi.get());
        }

        /**
         * A new TimeFormatter per injected row view. The context is taken straight from the module
         * rather than through the context provider.
         */
        private TimeFormatter timeFormatter() {
            return new TimeFormatter(AppContextModule_ProvideContextFactory.provideContext(
                    appComponent.appContextModule));
        }

        private OrderHistoryFragment injectOrderHistoryFragment(OrderHistoryFragment fragment) {
            OrderHistoryFragment_MembersInjector.injectPresenter(fragment, orderHistoryPresenter());
            return fragment;
        }

        private TripDetailsFragment injectTripDetailsFragment(TripDetailsFragment fragment) {
            TripDetailsFragment_MembersInjector.injectCurrencyFormatter(fragment,
                    appComponent.currencyFormatter.get());
            return fragment;
        }

        private OrderRowView injectOrderRowView(OrderRowView view) {
            OrderRowView_MembersInjector.injectTimeFormatter(view, timeFormatter());
            return view;
        }

        private TripFragment injectTripFragment(TripFragment fragment) {
            TripFragment_MembersInjector.injectPresenter(fragment, tripPresenter());
            return fragment;
        }

        private RatingFragment injectRatingFragment(RatingFragment fragment) {
            RatingFragment_MembersInjector.injectOrderRatingInteractor(fragment,
                    appComponent.orderRatingInteractor.get());
            RatingFragment_MembersInjector.injectSchedulersProvider(fragment, appComponent.schedulersProvider.get());
            return fragment;
        }

        /**
         * A new presenter per injected fragment; all eleven inputs are component-wide instances.
         */
        private TripPresenter tripPresenter() {
            return new TripPresenter(appComponent.orderRepository.get(), appComponent.orderCostInteractor.get(),
                    appComponent.orderTracker.get(), appComponent.routeRepository.get(),
                    appComponent.locationInteractor.get(), appComponent.mapInteractor.get(),
                    appComponent.schedulersProvider.get(), appComponent.orderStateInteractor.get(),
                    appComponent.appSettings.get(), appComponent.userSession.get(),
                    appComponent.currencyFormatter.get());
        }

        @Override
        public void inject(TripDetailsFragment fragment) {
            injectTripDetailsFragment(fragment);
        }

        @Override
        public void inject(OrderRowView view) {
            injectOrderRowView(view);
        }

        @Override
        public void inject(OrderHistoryFragment fragment) {
            injectOrderHistoryFragment(fragment);
        }

        @Override
        public void inject(RatingFragment fragment) {
            injectRatingFragment(fragment);
        }

        @Override
        public void inject(TripFragment fragment) {
            injectTripFragment(fragment);
        }

        private OrderComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Its four scoped providers live per subcomponent instance. The config and tariff are built
     * from the shared DraftOrderModel, so every MainComponentImpl reads the same draft even though
     * each holds its own config and tariff objects.
     */
    private static final class MainComponentImpl implements MainComponent {
        private Provider<PriceSelector.Config> priceSelectorConfig;
        private Provider<PriceStep> priceStep;
        private Provider<OrderOptionsInteractor> orderOptionsInteractor;
        private Provider<TaximeterPricePresenter.Tariff> taximeterTariff;
        private final AppComponent2 appComponent;
        private final MainModule mainModule;

        private CommentFragment injectCommentFragment(CommentFragment fragment) {
            CommentFragment_MembersInjector.injectPresenter(fragment, commentPresenter());
            return fragment;
        }

        private MainActivity injectMainActivity(MainActivity activity) {
            MainActivity_MembersInjector.injectPresenter(activity, mainPresenter());
            return activity;
        }

        private OrderFormFragment injectOrderFormFragment(OrderFormFragment fragment) {
            OrderFormFragment_MembersInjector.injectPresenter(fragment, orderFormPresenter());
            return fragment;
        }

        private PassengerFragment injectPassengerFragment(PassengerFragment fragment) {
            PassengerFragment_MembersInjector.injectPresenter(fragment, passengerPresenter());
            return fragment;
        }

        private PaymentFragment injectPaymentFragment(PaymentFragment fragment) {
            PaymentFragment_MembersInjector.injectDraftOrderModel(fragment, appComponent.draftOrderModel.get());
            PaymentFragment_MembersInjector.injectAppSettings(fragment, appComponent.appSettings.get());
            PaymentFragment_MembersInjector.injectUserSession(fragment, appComponent.userSession.get());
            PaymentFragment_MembersInjector.injectPaymentRepository(fragment, appComponent.paymentRepository.get());
            return fragment;
        }

        private TimeFragment injectTimeFragment(TimeFragment fragment) {
            TimeFragment_MembersInjector.injectPresenter(fragment, timePresenter());
            return fragment;
        }

        private PriceSelector injectPriceSelector(PriceSelector selector) {
            PriceSelector_MembersInjector.injectPresenter(selector, priceSelectorPresenter());
            return selector;
        }

        private TaximeterPriceCustomView injectTaximeterPriceCustomView(TaximeterPriceCustomView view) {
            TaximeterPriceCustomView_MembersInjector.injectPresenter(view, taximeterPricePresenter());
            return view;
        }

        private OptionsFragment injectOptionsFragment(OptionsFragment fragment) {
            OptionsFragment_MembersInjector.injectPresenter(fragment, optionsPresenter());
            return fragment;
        }

        private RouteFragment injectRouteFragment(RouteFragment fragment) {
            RouteFragment_MembersInjector.injectPresenter(fragment, routePresenter());
            return fragment;
        }

        /**
         * A new presenter per injected activity; every input is component-wide.
         */
        private MainPresenter mainPresenter() {
            return MainPresenter_Factory.newInstance(appComponent.userStateModel.get(),
                    appComponent.orderStateInteractor.get(), appComponent.activeOrdersInteractor.get(),
                    appComponent.orderCreationInteractor.get(), appComponent.logoutHandler.get(),
                    appComponent.orderRepository.get(), appComponent.schedulersProvider.get(),
                    appComponent.errorStream.get(), appComponent.channelManager.get(),
                    appComponent.paymentRepository.get());
        }

        /**
         * geocodingInteractor() builds a new interactor for each presenter. The order options
         * interactor is the one scoped to this subcomponent.
         */
        private OrderFormPresenter orderFormPresenter() {
            return new OrderFormPresenter(appComponent.userSession.get(),
                    appComponent.orderCancellationInteractor.get(), appComponent.phoneDialer.get(),
                    geocodingInteractor(), orderOptionsInteractor.get(), appComponent.draftOrderModel.get(),
                    appComponent.appSettings.get(), appComponent.paymentInteractor.get(),
                    appComponent.paymentRepository.get());
        }

        private PassengerPresenter passengerPresenter() {
            return new PassengerPresenter(appComponent.profileInteractor.get(), appComponent.schedulersProvider.get());
        }

        private TimePresenter timePresenter() {
            return new TimePresenter(appComponent.draftOrderModel.get());
        }

        /**
         * Same inputs as the search screen's selector presenter, except that config and step come
         * from MainModule through this subcomponent.
         */
        private PriceSelectorPresenter priceSelectorPresenter() {
            return new PriceSelectorPresenter(appComponent.schedulersProvider.get(), priceSelectorConfig.get(),
                    appComponent.draftOrderModel.get(), priceStep.get(),
                    appComponent.paymentMethodInteractor.get(), appComponent.orderRepository.get());
        }

        private TaximeterPricePresenter taximeterPricePresenter() {
            return new TaximeterPricePresenter(appComponent.schedulersProvider.get(), taximeterTariff.get());
        }

        private OptionsPresenter optionsPresenter() {
            return new OptionsPresenter(appComponent.draftOrderModel.get());
        }

        private RoutePresenter routePresenter() {
            return new RoutePresenter(appComponent.draftOrderModel.get());
        }

        private AddressSelectorPresenter addressSelectorPresenter() {
            return AddressSelectorPresenter_Factory.newInstance(appComponent.draftOrderModel.get(),
                    appComponent.favoritesRepository.get());
        }

        private Object carTypePresenter() {
            return CarTypePresenter_Factory.newInstance(appComponent.draftOrderModel.get(),
                    appComponent.appSettings.get(), appComponent.userSession.get());
        }

        private Object entrancePresenter() {
            return EntrancePresenter_Factory.newInstance(appComponent.draftOrderModel.get(),
                    appComponent.schedulersProvider.get());
        }

        private CommentPresenter commentPresenter() {
            return new CommentPresenter(appComponent.draftOrderModel.get(), appComponent.schedulersProvider.get());
        }

        /**
         * New on every call. The context comes straight from the module, while the location
         * provider, nearest order source and draft are shared.
         */
        private GeocodingInteractor geocodingInteractor() {
            return MainModule_ProvideGeocodingInteractorFactory.provideGeocodingInteractor(mainModule,
                    AppContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule),
                    appComponent.locationProvider.get(), appComponent.nearestOrderSource.get(),
                    appComponent.draftOrderModel.get());
        }

        /**
         * Called from the constructor after mainModule is set. The config and tariff capture the
         * draftOrderModel provider, not a draft instance, so the draft is first fetched on their
         * first get().
         */
        private void initialize() {
            priceSelectorConfig = DoubleCheck.provider(MainModule_ProvidePriceSelectorConfigFactory.create(mainModule,
                    appComponent.draftOrderModel));
            priceStep = DoubleCheck.provider(MainModule_ProvidePriceStepFactory.create(mainModule));
            orderOptionsInteractor = DoubleCheck.provider(MainModule_ProvideOrderOptionsInteractorFactory.create(
                    mainModule, appComponent.draftOrderModel, appComponent.userSession, appComponent.appSettings,
                    appComponent.pushTokenRepository));
            taximeterTariff = DoubleCheck.provider(MainModule_ProvideTaximeterTariffFactory.create(mainModule,
                    appComponent.draftOrderModel));
        }

        private ActiveOrderFragment injectActiveOrderFragment(ActiveOrderFragment fragment) {
            ActiveOrderFragment_MembersInjector.injectAppSettings(fragment, appComponent.appSettings.get());
            ActiveOrderFragment_MembersInjector.injectUserSession(fragment, appComponent.userSession.get());
            ActiveOrderFragment_MembersInjector.injectDraftOrderModel(fragment, appComponent.draftOrderModel.get());
            ActiveOrderFragment_MembersInjector.injectPaymentRepository(fragment,
                    appComponent.paymentRepository.get());
            return fragment;
        }

        private AddressSelector injectAddressSelector(AddressSelector selector) {
            AddressSelector_MembersInjector.injectPresenter(selector, addressSelectorPresenter());
            return selector;
        }

        private CarTypeSelector injectCarTypeSelector(CarTypeSelector selector) {
            CarTypeSelector_MembersInjector.injectPresenter(selector, carTypePresenter());
            return selector;
        }

        private PickupFragment injectPickupFragment(PickupFragment fragment) {
            PickupFragment_MembersInjector.injectLocationInteractor(fragment, appComponent.locationInteractor.get());
            PickupFragment_MembersInjector.injectAppSettings(fragment, appComponent.appSettings.get());
            PickupFragment_MembersInjector.injectUserSession(fragment, appComponent.userSession.get());
            // createAddressRepository gives each injected fragment its own AddressRepository.
            PickupFragment_MembersInjector.injectAddressRepository(fragment, appComponent.createAddressRepository());
            PickupFragment_MembersInjector.injectNearestOrderSource(fragment, appComponent.nearestOrderSource.get());
            PickupFragment_MembersInjector.injectPaymentRepository(fragment, appComponent.paymentRepository.get());
            return fragment;
        }

        private EntranceFragment injectEntranceFragment(EntranceFragment fragment) {
            EntranceFragment_MembersInjector.injectPresenter(fragment, entrancePresenter());
            return fragment;
        }

        @Override
        public void inject(PickupFragment fragment) {
            injectPickupFragment(fragment);
        }

        @Override
        public void inject(TaximeterPriceCustomView view) {
            injectTaximeterPriceCustomView(view);
        }

        @Override
        public void inject(PriceSelector selector) {
            injectPriceSelector(selector);
        }

        @Override
        public void inject(PassengerFragment fragment) {
            injectPassengerFragment(fragment);
        }

        @Override
        public void inject(OptionsFragment fragment) {
            injectOptionsFragment(fragment);
        }

        @Override
        public void inject(TimeFragment fragment) {
            injectTimeFragment(fragment);
        }

        @Override
        public void inject(CommentFragment fragment) {
            injectCommentFragment(fragment);
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        @Override
        public void inject(PaymentFragment fragment) {
            injectPaymentFragment(fragment);
        }

        @Override
        public void inject(EntranceFragment fragment) {
            injectEntranceFragment(fragment);
        }

        @Override
        public void inject(AddressSelector selector) {
            injectAddressSelector(selector);
        }

        @Override
        public void inject(OrderFormFragment fragment) {
            injectOrderFormFragment(fragment);
        }

        @Override
        public void inject(CarTypeSelector selector) {
            injectCarTypeSelector(selector);
        }

        @Override
        public void inject(ActiveOrderFragment fragment) {
            injectActiveOrderFragment(fragment);
        }

        @Override
        public void inject(RouteFragment fragment) {
            injectRouteFragment(fragment);
        }

        /**
         * mainModule must be set before initialize, which passes it to all four factories.
         */
        private MainComponentImpl(AppComponent2 appComponent) {
            this.appComponent = appComponent;
            mainModule = new MainModule();
            initialize();
        }
    }

    /**
     * Only AppContextModule can be supplied from outside. Every other module is created with its
     * no-argument constructor in build().
     */
    public static final class Builder {
        private AddressModule addressModule;
        private OrderModule orderModule;
        private ApiModule apiModule;
        private AppContextModule appContextModule;
        private SessionModule sessionModule;
        private MiscModule miscModule;
        private NetworkModule networkModule;
        private SchedulersModule schedulersModule;
        private UserModule userModule;
        private DataModule dataModule;
        private LocationModule locationModule;
        private ServerModule serverModule;
        private DeviceModule deviceModule;
        private LogoutModule logoutModule;
        private FormatModule formatModule;
        private MapModule mapModule;
        private PaymentModule paymentModule;

        public Builder appContextModule(AppContextModule appContextModule) {
            // Rejects null here with NullPointerException, rather than failing later inside
            // build().
            Preconditions.checkNotNull(appContextModule);
            this.appContextModule = appContextModule;
            return this;
        }

        /**
         * Fills any unset module in place. Calling build() twice returns two components that share
         * the same module objects but each hold their own singleton instances.
         */
        public AppComponent build() {
            if (addressModule == null) {
                addressModule = new AddressModule();
            }
            if (orderModule == null) {
                orderModule = new OrderModule();
            }
            if (apiModule == null) {
                apiModule = new ApiModule();
            }
            // Throws IllegalStateException when appContextModule() was never called, since no
            // default exists for it.
            Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
            if (sessionModule == null) {
                sessionModule = new SessionModule();
            }
            if (miscModule == null) {
                miscModule = new MiscModule();
            }
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            if (schedulersModule == null) {
                schedulersModule = new SchedulersModule();
            }
            if (userModule == null) {
                userModule = new UserModule();
            }
            if (dataModule == null) {
                dataModule = new DataModule();
            }
            if (locationModule == null) {
                locationModule = new LocationModule();
            }
            if (serverModule == null) {
                serverModule = new ServerModule();
            }
            if (deviceModule == null) {
                deviceModule = new DeviceModule();
            }
            if (logoutModule == null) {
                logoutModule = new LogoutModule();
            }
            if (formatModule == null) {
                formatModule = new FormatModule();
            }
            if (mapModule == null) {
                mapModule = new MapModule();
            }
            if (paymentModule == null) {
                paymentModule = new PaymentModule();
            }
            return new AppComponent2(addressModule, orderModule, apiModule, appContextModule, sessionModule,
                    miscModule, networkModule, schedulersModule, userModule, dataModule, locationModule, serverModule,
                    deviceModule, logoutModule, formatModule, mapModule, paymentModule);
        }

        private Builder() {
        }
    }
}
