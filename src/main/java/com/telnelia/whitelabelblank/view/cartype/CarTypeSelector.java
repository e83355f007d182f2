/*
 * A snapping horizontal scroller that shows the car types allowed for the user and keeps its
 * centered item in step with the car option held by the presenter. On attach it binds the
 * presenter, which fills the list through setAvailableCarTypes and then pushes the current option
 * through setCarType. A scroll by the user reaches onItemSelected and goes back to the presenter
 * as selectCarType. The suppressSelection flag makes the first item change after construction only
 * record its position, so the first scroll to the stored option is not sent back as a user choice.
 */
package com.telnelia.whitelabelblank.view.cartype;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.model.CarOption;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.List;

import ua.com.evos.taxi7979.R;

public class CarTypeSelector extends DiscreteScrollView implements CarTypeSelectorPresenter.CarTypeSelectorView {

  /**
   * Assigned by the injector in inject; it stays null in the layout editor, where every presenter
   * call is skipped.
   */
  CarTypeSelectorPresenter presenter;

  private final List<CarTypeItem> carTypes = new ArrayList<>();
  private DiscreteScrollView.OnItemChangedListener pendingListener;
  private boolean suppressSelection;
  /**
   * Last position reported by the scroller, used to ignore change events that land on the item
   * already selected.
   */
  private int selectedIndex;

  public CarTypeSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    suppressSelection = true;

    if (isInEditMode()) {
      return;
    }

    inject(context);
  }

  /**
   * Removes the same instance that was added. A null value means none is outstanding.
   */
  private void clearPendingListener() {
    if (pendingListener == null) {
      return;
    }
    removeItemChangedListener(pendingListener);
    pendingListener = null;
  }

  private void inject(Context context) {
    MainApplication application = (MainApplication) context.getApplicationContext();
    application.getNewOrderComponent().inject(this);
  }

  private void onItemSelected(RecyclerView.ViewHolder holder, int position) {
    if (!suppressSelection) {
      if (selectedIndex != position) {
        presenter.selectCarType(carTypes.get(position).type);
      }
    } else {
      suppressSelection = false;
    }
    // Recorded in both branches, so the suppressed first event still sets the baseline for later
    // comparisons.
    selectedIndex = position;
  }

  private void refreshAdapter() {
    ((CarTypeAdapter) getAdapter()).notifyDataSetChanged();
  }

  // region lifecycle

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      presenter.bindView(this);
    }

    // The null check stops repeated attaches from adding a second listener.
    if (pendingListener == null) {
      pendingListener = this::onItemSelected;
      addOnItemChangedListener(pendingListener);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!isInEditMode()) {
      presenter.detachView();
    }

    clearPendingListener();
  }

  // endregion

  // region presenter callback

  @Override
  public void setAvailableCarTypes(List<CarOption> carTypes) {
    // Items are appended to the existing list, and options other than these four are left out; for
    // example [STANDART, PREMIUM] gives two cards, at positions 0 and 1.
    for (CarOption carOption : carTypes) {
      if (carOption.equals(CarOption.STANDART)) {
        this.carTypes.add(CarTypeItem.STANDARD);
      } else if (carOption.equals(CarOption.WAGON)) {
        this.carTypes.add(CarTypeItem.WAGON);
      } else if (carOption.equals(CarOption.MINIBUS)) {
        this.carTypes.add(CarTypeItem.MINIBUS);
      } else if (carOption.equals(CarOption.PREMIUM)) {
        this.carTypes.add(CarTypeItem.PREMIUM);
      }
    }

    setAdapter(new CarTypeAdapter(this.carTypes));
  }

  @Override
  public void setCarType(CarOption type) {
    for (CarTypeItem carType : carTypes) {
      if (carType.type.equals(type)) {
        // While the first change event is still pending the jump is instant; after that the scroll
        // animates.
        if (!suppressSelection) {
          smoothScrollToPosition(carTypes.indexOf(carType));
        } else {
          scrollToPosition(carTypes.indexOf(carType));
        }
        ((CarTypeAdapter) getAdapter()).setSelectedPosition(carTypes.indexOf(carType));
        // Posted so the rebind with the new selected position runs after the current scroll call
        // returns rather than inside it.
        post(this::refreshAdapter);
      }
    }
  }

  // endregion

  static class CarTypeItem {
    /**
     * Shared constants, so indexOf in setCarType finds each by the same instance stored in the
     * list.
     */
    static final CarTypeItem STANDARD =
        new CarTypeItem(CarOption.STANDART,
            R.drawable.car_standart, R.string.view_car_type_nameStandart);
    static final CarTypeItem WAGON =
        new CarTypeItem(CarOption.WAGON,
            R.drawable.car_universal, R.string.view_car_type_nameWagon);
    static final CarTypeItem MINIBUS =
        new CarTypeItem(CarOption.MINIBUS,
            R.drawable.car_bus, R.string.view_car_type_nameMinibus);
    static final CarTypeItem PREMIUM =
        new CarTypeItem(CarOption.PREMIUM,
            R.drawable.car_business, R.string.view_car_type_namePremium);

    CarOption type;
    int iconRes;
    int nameRes;

    CarTypeItem(CarOption type, int iconRes, int nameRes) {
      this.type = type;
      this.iconRes = iconRes;
      this.nameRes = nameRes;
    }
  }
}
