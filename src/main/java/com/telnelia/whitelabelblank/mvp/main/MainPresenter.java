package com.telnelia.whitelabelblank.mvp.main;

import androidx.annotation.Nullable;

import com.telnelia.whitelabelblank.domain.session.AuthSessionUseCase;
import com.telnelia.whitelabelblank.events.broadcast.PushBroadcaster;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.user.ChangeSource;
import com.telnelia.whitelabelblank.mvp.main.view.MainView;
import com.telnelia.whitelabelblank.network.cache.ApiStore;
import com.telnelia.whitelabelblank.network.errors.ErrorStream;
import com.telnelia.whitelabelblank.order.service.ConvertOrderIntoDraftUseCase;
import com.telnelia.whitelabelblank.order.service.OrderHistoryProvider;
import com.telnelia.whitelabelblank.order.service.OrderLoader;
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider;
import com.telnelia.whitelabelblank.ui.BasePresenter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Opens the screen an order notification or the repeat / return-trip actions ask for. While a view
 * is attached, a logout opens login, a network error the network dialog, a refresh request reloads
 * the orders and the profile, and an order push with a payment cancellation reason shows that error.
 */
public class MainPresenter extends BasePresenter<MainView> {
  private final ChangeSource changeSource;
  private final OrderLoader orderLoader;
  private final OrderHistoryProvider orderHistoryProvider;
  private final ConvertOrderIntoDraftUseCase convertOrderIntoDraftUseCase;
  private final OrderRepository orderRepository;
  private final SchedulersProvider schedulersProvider;
  private final ErrorStream errorStream;
  private final PushBroadcaster pushBroadcaster;
  private final ApiStore apiStore;
  private final CompositeDisposable disposables = new CompositeDisposable();

  public MainPresenter(ChangeSource changeSource, OrderLoader orderLoader,
      OrderHistoryProvider orderHistoryProvider,
      ConvertOrderIntoDraftUseCase convertOrderIntoDraftUseCase,
      AuthSessionUseCase authSessionUseCase, OrderRepository orderRepository,
      SchedulersProvider schedulersProvider, ErrorStream errorStream,
      PushBroadcaster pushBroadcaster, ApiStore apiStore) {
    this.changeSource = changeSource;
    this.orderLoader = orderLoader;
    this.orderHistoryProvider = orderHistoryProvider;
    this.convertOrderIntoDraftUseCase = convertOrderIntoDraftUseCase;
    this.orderRepository = orderRepository;
    this.schedulersProvider = schedulersProvider;
    this.errorStream = errorStream;
    this.pushBroadcaster = pushBroadcaster;
    this.apiStore = apiStore;
    // Once per presenter, that is once per MainActivity instance.
    authSessionUseCase.reportIntegrity();
  }

  @Override public void attachView(MainView view) {
    super.attachView(view);
    disposables.addAll(
        // One logout ends the screen once, however many refused requests clear the session.
        changeSource.observeChanges().take(1).observeOn(schedulersProvider.ui())
            .subscribe(change -> view.finishView()),
        errorStream.getErrors().observeOn(schedulersProvider.ui())
            .subscribe(error -> view.showNetworkError()),
        // The refresh subject replays its last request, so every attach after a push reloads.
        orderRepository.observeRefresh().subscribe(refresh -> refresh()),
        pushBroadcaster.observe().observeOn(schedulersProvider.ui()).subscribe(data -> {
          String reason = data.get("cancellation_reason");
          if (reason != null) view.showError(reason);
        }));
  }

  @Override public void detachView() {
    disposables.clear();
    super.detachView();
  }

  private void refresh() {
    apiStore.getProfileCache().refresh(true, false);
    disposables.add(orderHistoryProvider.getOrderHistory().subscribe((orders, error) -> { }));
  }

  /** A notification tap: the order's current state decides the screen. */
  public void onNotificationReceived(String orderUid) {
    disposables.add(orderLoader.loadOrder(orderUid).observeOn(schedulersProvider.ui())
        .subscribe(this::showOrder, error -> showOrder(null)));
  }

  /** The "looking for car" notification carries no uid: the first unfinished order is shown. */
  public void showActiveOrder() {
    disposables.add(orderHistoryProvider.getOrderHistory().observeOn(schedulersProvider.ui())
        .subscribe(orders -> {
          for (Order order : orders) {
            if (order.getExecutionStatus() != Order.ExecutionStatus.Executed
                && order.getExecutionStatus() != Order.ExecutionStatus.Canceled) {
              showOrder(order);
              return;
            }
          }
          showOrder(null);
        }, error -> showOrder(null)));
  }

  /** Without an order, the order list is shown, so a launch from a notification never stays empty. */
  private void showOrder(@Nullable Order order) {
    MainView view = getView();
    if (view == null) return;
    if (order == null) {
      view.showMyOrders();
      return;
    }
    switch (order.getExecutionStatus()) {
      case WaitingCarSearch:
      case SearchesForCar:
        view.showLookingForCar(order.getOrderUID());
        break;
      case Executed:
        view.showRateTrip(order.getOrderUID());
        break;
      default:
        view.showScreenWithTitle(order.getOrderUID(), MainNavigator.Screen.None);
    }
  }

  /** Repeat from the history list: the draft takes the order, shown as MainRepeatOrderHistory. */
  public void repeatOrder(String orderUid) {
    convertOrderIntoDraftUseCase.showOrderById(orderUid);
    getView().showRepeatOrderHistory();
  }

  /**
   * Return trip from the history list. The route is reversed in place without a new emission, so
   * the draft is filled before the order screen subscribes to it.
   */
  public void orderReturnTrip(String orderUid) {
    Order cached = orderRepository.getOrder(orderUid);
    disposables.add((cached != null ? Single.just(cached) : orderLoader.loadOrder(orderUid))
        .observeOn(schedulersProvider.ui())
        .subscribe(order -> {
          convertOrderIntoDraftUseCase.showReversedOrder(order);
          getView().showRepeatOrderHistory();
        }, Throwable::printStackTrace));
  }

  /** Repeat from an order's details: shown as MainRepeatOrderDetails, whose back returns there. */
  public void showPhone(String orderUid) {
    convertOrderIntoDraftUseCase.showOrderById(orderUid);
    getView().showRepeatOrderDetails();
  }
}
