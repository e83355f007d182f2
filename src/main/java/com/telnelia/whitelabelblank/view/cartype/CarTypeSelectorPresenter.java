/*
 * Feeds the car type selector view. bindView attaches the view, sends it the car options
 * configured for the user's city, and then subscribes to the draft order's car option subject. The
 * options must reach the view before the subscription, because the view's setCarType can only
 * scroll to an item it already holds. Choices made in the view come back through selectCarType,
 * and detachView disposes the subscription.
 */
package com.telnelia.whitelabelblank.view.cartype;

import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.ui.BasePresenter;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public class CarTypeSelectorPresenter extends
    BasePresenter<CarTypeSelectorPresenter.CarTypeSelectorView> {

  private final DraftOrderModel tripRepository;
  private final SettingsManager carTypeProvider;
  private final UserSession userRepository;
  private final BehaviorSubject<CarOption> carTypeSubject;

  private io.reactivex.observers.DisposableObserver<CarOption> subscription;

  public CarTypeSelectorPresenter(DraftOrderModel tripRepository, SettingsManager carTypeProvider,
      UserSession userRepository) {
    this.tripRepository = tripRepository;
    this.carTypeSubject = tripRepository.getCarOption();
    this.carTypeProvider = carTypeProvider;
    this.userRepository = userRepository;
  }

  private void applySelectedCarType() {
    // Reads the subject's current value rather than the emitted one; inside onNext the two are the
    // same.
    getView().setCarType(carTypeSubject.getValue());
  }

  private void subscribeToCarTypes() {
    // Disposing any earlier observer first keeps repeated binds from leaving more than one
    // subscription active.
    unsubscribeFromCarTypes();
    io.reactivex.observers.DisposableObserver<CarOption> disposableObserver = new io.reactivex.observers.DisposableObserver<CarOption>() {
      @Override
      public void onNext(CarOption carOption) {
        applySelectedCarType();
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {
      }
    };

    subscription = disposableObserver;
    // A BehaviorSubject replays its latest value to a new subscriber, so if an option is already
    // set, the view is updated during this call.
    carTypeSubject.subscribe(disposableObserver);
  }

  private void unsubscribeFromCarTypes() {
    if (subscription != null) {
      subscription.dispose();
      subscription = null;
    }
  }

  // region lifecycle

  @Override
  public void detachView() {
    unsubscribeFromCarTypes();
    super.detachView();

  }

  // endregion

  // region util

  public void selectCarType(CarOption carType) {
    tripRepository.prepareCarOptionChange();
    tripRepository.setCarOption(carType);
  }

  // endregion

  // region presenter impl

  public void bindView(CarTypeSelectorView view) {
    super.attachView(view);

    List<CarOption> availableCarTypes = carTypeProvider
        .getCarOptions(userRepository.getCity());
    getView().setAvailableCarTypes(availableCarTypes);

    subscribeToCarTypes();

  }

  interface CarTypeSelectorView {

    void setCarType(CarOption type);

    void setAvailableCarTypes(List<CarOption> carOptionList);
  }

  // endregion
}
