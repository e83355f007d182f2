/*
 * Hosts the main screens and four navigation buttons, handing screen changes to a MainNavigator
 * and business actions to an injected MainPresenter. The presenter is attached in onStart and
 * detached in onStop, and MainView callbacks either drive the navigator or call back into the
 * presenter. A launch intent carrying a notification uid or a "ui state" Screen is held until
 * onResume, while later intents come through onNewIntent, and both go through handleIntent. The
 * current Screen is saved and restored under "ui state", and each navigation change rechecks the
 * four buttons.
 */
package com.telnelia.whitelabelblank.mvp.main;

import static com.telnelia.whitelabelblank.mvp.main.MainNavigator.Screen.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.ui.entrance.EntranceDialog;
import com.telnelia.whitelabelblank.ui.payerror.PaymentErrorDialog;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.main.MainNavigator.Screen;
import com.telnelia.whitelabelblank.mvp.main.view.MainView;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity;
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import com.telnelia.whitelabelblank.dialogs.NetworkErrorDialog;
import com.telnelia.whitelabelblank.view.passive.navbutton.MainNavigationButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;

import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ua.com.evos.taxi7979.R;

public class MainActivity extends AppCompatActivity
    implements MainView {

  /**
   * Set by the main component's inject call in onCreate. onStart, onStop, intent handling and
   * several view callbacks use it without a null check.
   */
  MainPresenter presenter;

  private ProgressBar progressBar;
  private MainNavigationButton newOrderButton;
  private MainNavigationButton myOrdersButton;
  private MainNavigationButton profileButton;
  private MainNavigationButton settingsButton;
  /**
   * Launch intent kept from onCreate until onResume, then cleared so that it is handled once.
   */
  private Intent pendingIntent;
  /**
   * The single payment error dialog shown at a time, which showError replaces.
   */
  private PaymentErrorDialog codeDialog;

  /**
   * Holds the current Screen. Every screen change in this class goes through it, and its two
   * listeners keep the buttons and the progress bar in step.
   */
  final private MainNavigator navigator = new MainNavigator();

  @Override protected void onCreate(Bundle savedInstanceState) {
    ((MainApplication) getApplication()).getMainComponent().inject(this);
    // super.onCreate runs after injection, so the presenter and other injected fields are set
    // before the base class restores anything.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    progressBar = (ProgressBar) findViewById(R.id.activity_main_progressBar);
    newOrderButton = (MainNavigationButton) findViewById(R.id.activity_main_newOrderButton);
    myOrdersButton = (MainNavigationButton) findViewById(R.id.activity_main_myOrdersButton);
    profileButton = (MainNavigationButton) findViewById(R.id.activity_main_profileButton);
    settingsButton = (MainNavigationButton) findViewById(R.id.activity_main_settingsButton);

    // Both listeners are registered before any screen switch in this method. After a change the
    // four buttons are rechecked, and before one the progress bar is hidden.
    navigator.setAfterChangeListener(this::onNavigationChanged);
    navigator.setBeforeChangeListener(this::onProgressHidden);

    // A uid or "ui state" extra takes priority over saved state. A first launch whose extras hold
    // neither of these, or the "ui state" None, shows the new order screen.
    if (savedInstanceState == null
        && getIntent().getStringExtra("uid") == null
        && (getIntent().getSerializableExtra("ui state") == null || getIntent().getSerializableExtra("ui state") == None)) {
      showNewOrder(None);
    } else if (getIntent().getStringExtra("uid") != null || (getIntent().getExtras()
        != null && getIntent().getExtras().getSerializable("ui state") != null)) {
      // The intent is handled in onResume.
      pendingIntent = getIntent();
    } else if (savedInstanceState != null) {
      // Reached only with saved state, no uid and no non-null "ui state" extra. It restores the
      // Screen that onSaveInstanceState stored under the same key.
      MainNavigator.Screen state = (MainNavigator.Screen) savedInstanceState.getSerializable("ui state");
      if (state != null) {
        navigator.setCurrentScreen(state);
      }
    }

    newOrderButton.setOnClickListener(this::onNewOrderClicked);
    myOrdersButton.setOnClickListener(this::onMyOrdersClicked);
    profileButton.setOnClickListener(this::onProfileClicked);
    settingsButton.setOnClickListener(this::onSettingsClicked);

    // These three steps run on every onCreate, recreations included, after the screen choice
    // above.
    checkPlayServices();
    initSdk();
    startService(new Intent(this, com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService.class));
  }

  @Override protected void onStart() {
    super.onStart();
    // Attaching here means a pending launch intent, handled in onResume after onStart, always
    // reaches an attached presenter.
    presenter.attachView(this);
  }

  @Override protected void onStop() {
    // Detached before super.onStop, the reverse of onStart's order.
    presenter.detachView();
    super.onStop();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent is handled at once rather than through pendingIntent.
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    timber.log.Timber.d("Notification Intent extras are " + intent.getExtras());
    // A uid extra wins over any "ui state" extra: the uid goes to the presenter as a notification,
    // and the UI state is not read.
    if (intent.getStringExtra("uid") != null) {
      presenter.onNotificationReceived(intent.getStringExtra("uid"));
    } else {
      handleUiStateIntent(intent);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (pendingIntent != null) {
      // Runs only after onStart has attached the presenter, and clearing the field keeps a later
      // onResume from replaying it.
      handleIntent(pendingIntent);
      pendingIntent = null;
    }
  }

  @Override
  public void showEntranceDialog() {
    EntranceDialog entranceDialog = new EntranceDialog();
    entranceDialog.show(getSupportFragmentManager(), null);
  }

  @Override
  public void showError(String tag) {
    // Only the tags "1", "2" and "3" open a dialog, so showError("4") returns and leaves any
    // current dialog as it is.
    Set<String> codes = new HashSet<>(Arrays.asList("1", "2", "3"));
    if (!codes.contains(tag)) return;
    // Any earlier dialog is dismissed and dropped before the replacement is shown.
    if (codeDialog != null) {
      codeDialog.dismiss();
      codeDialog = null;
    }
    codeDialog = new PaymentErrorDialog(tag);
    // The dialog is added with a null tag, so codeDialog is the only handle kept to it.
    codeDialog.show(getSupportFragmentManager(), null);
  }

  @Override
  public void showPayment(Bundle state) {
    navigator.showScreen(this, Payment, state, true);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This is the same key onCreate reads back when no intent extras take priority.
    outState.putSerializable("ui state", navigator.getCurrentScreen());
  }

  private void handleUiStateIntent(Intent intent) {
    // An intent without extras is ignored.
    if(intent.getExtras() == null){
      return;
    }
    if (intent.getExtras().getSerializable("ui state") != null) {
      Screen state = (Screen) intent.getExtras().getSerializable("ui state");
      Bundle params = new Bundle();
      // params starts empty and gets the "params" string only when one is present, so the target
      // screen always receives a non-null Bundle.
      if (intent.getStringExtra("params") != null) {
        params.putString("params", intent.getStringExtra("params"));
      }
      // LookingForCar is sent to the presenter instead of the navigator, None does nothing, and
      // any other Screen is switched to with params.
      if (state != null && state == LookingForCar) {
        presenter.showActiveOrder();
      } else if (state != null && state != None) {
        navigator.switchScreenWithBundle(this, state, params);
      }
    }
  }

  private void initSdk() {
    FlurryAgent.Builder builder = new FlurryAgent.Builder();
    builder.withLogEnabled(false);
    builder.build(this, "YOUR_ANALYTICS_API_KEY");
  }

  /**
   * Firebase is initialised only when the result is SUCCESS. Otherwise Play services are asked to make
   * themselves available.
   */
  private void checkPlayServices() {
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int result = googleAPI.isGooglePlayServicesAvailable(this);
    if (result == ConnectionResult.SUCCESS) {
      FirebaseApp.initializeApp(this);
    } else {
      googleAPI.makeGooglePlayServicesAvailable(this);
    }
  }

  private void onNavigationChanged() {
    updateNavButtons();
  }

  private void onProgressHidden() {
    hideProgress2();
  }

  private void onNewOrderClicked(View v) {
    showNewOrder(None);
  }

  private void onMyOrdersClicked(View v) {
    showMyOrders();
  }

  private void onProfileClicked(View v) {
    navigator.switchScreenWithBundle(this, Screen.Profile, null);
  }

  private void onSettingsClicked(View v) {
    navigator.switchScreenWithBundle(this, Screen.Settings, null);
  }

  /**
   * For each listed Screen group exactly one button is checked, and any Screen not listed, such as
   * None, leaves all four unchecked. For example, Payment checks the profile button and ContactUs
   * checks the settings button.
   */
  private void updateNavButtons() {
    boolean newOrderState = false;
    boolean myOrdersState = false;
    boolean profileState = false;
    boolean settingsState = false;

    switch (navigator.getCurrentScreen()) {
      case MyOrders:
      case OrderDetails:
      case LookingForCar:
      case RateTrip:
        myOrdersState = true;
        break;

      case Profile:
      case Payment:
      case FavoritesAddresses:
      case ChoiceAddressesFromFavorite:
      case EditAddress:
        profileState = true;
        break;

      case Settings:
      case TaxiInfo:
      case ContactUs:
        settingsState = true;
        break;

      case MainRepeatOrderHistory:
      case MainNewOrder:
      case MainRepeatOrderDetails:
      case ChooseAddressNewOrder:
      case AdditionalOptionsNewOrder:
      case PaymentTypeNewOrder:
      case ChoiceAddressesFromOrder:
      case AddFavoriteFromOrder:
        newOrderState = true;
        break;
    }

    newOrderButton.setChecked(newOrderState);
    myOrdersButton.setChecked(myOrdersState);
    profileButton.setChecked(profileState);
    settingsButton.setChecked(settingsState);
  }

  @Override
  public void showNewOrder(Screen previousScreen) {
    // navigate, removeScreen, showScreen and goBack all funnel here, passing their Screen on as
    // the previous screen.
    navigator.switchScreenFrom(this, MainNewOrder, previousScreen);
  }

  @Override
  public void navigate(Screen previousScreen) {
    showNewOrder(previousScreen);
  }

  @Override
  public void removeScreen(Screen screen) {
    showNewOrder(screen);
  }

  private void hideProgress2() {
    // GONE takes the bar out of the layout, and nothing in this class makes it visible again.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
      // handleBackPress reports whether the navigator used the press, and only when it returns
      // false does the activity's default back handling run.
      if (!navigator.handleBackPress(this)) {
          super.onBackPressed();
      }
  }


  @Override
  public void showCredentials() {
    navigator.showScreen(this, ChoiceAddressesFromOrder, null, true);
  }

  @Override
  public void showAdditionalOptions() {
    navigator.showScreen(this, AdditionalOptionsNewOrder, null, false);
  }

  @Override
  public void showPaymentTypes() {
    navigator.showScreen(this, PaymentTypeNewOrder, null, false);
  }

  @Override
  public void orderReturnTrip(String orderUid) {
    presenter.orderReturnTrip(orderUid);
  }

  @Override
  public void showPhone(String phone) {
    presenter.showPhone(phone);
  }

  @Override
  public void showDialog() {
    // showDialog opens the same ChoiceAddressesFromOrder screen as showCredentials.
    showCredentials();
  }

  @Override
  public void openChangeName() {
    startActivity(new Intent(this, ChangeNameActivity.class));
  }

  @Override
  public void openChooseCity() {
    startActivity(new Intent(this, ChooseCityActivity.class));
  }

  @Override
  public void repeatOrder(String orderUid) {
    presenter.repeatOrder(orderUid);
  }

  @Override
  public void showRepeatOrderDetails() {
    navigator.showScreenIfDifferent(this, MainRepeatOrderDetails);
  }

  @Override
  public void showEditAddress() {
    navigator.showScreen(this, EditAddress, null, true);
  }

  @Override
  public void showLookingForCar(String uid) {
    Bundle params = new Bundle();
    // The order uid travels under the "order id" key, the same key that showRateTrip and
    // showScreenWithTitle use.
    params.putString("order id", uid);
    navigator.showScreen(this, LookingForCar, params, false);
  }

  @Override
  public void showNetworkError() {
    NetworkErrorDialog.show(this);
  }

  @Override
  public void showRateTrip(String uid) {
    Bundle params = new Bundle();
    params.putString("order id", uid);
    navigator.showScreen(this, RateTrip, params, true);
  }

  @Override
  public void showRepeatOrderHistory() {
    navigator.showScreenIfDifferent(this, MainRepeatOrderHistory);
  }

  @Override
  public void openChangePhone() {
    startActivity(new Intent(this, ChangePhoneActivity.class));
  }

  @Override
  public void showFavoriteAddressChoice() {
    navigator.showScreen(this, ChoiceAddressesFromFavorite, null, true);
  }

  @Override
  public void showMyOrders() {
    navigator.switchScreenWithBundle(this, MyOrders, null);
  }

  @Override
  public void finishView() {
    // Finishing after starting LoginActivity removes this activity, so Back from the login screen
    // does not return here.
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public void showScreenWithTitle(String orderId, Screen previousScreen) {
    Bundle params = new Bundle();
    params.putString("order id", orderId);
    // Unlike the other show calls, this passes previousScreen on to the navigator along with the
    // params.
    navigator.showScreenFrom(this, OrderDetails, params, false, previousScreen);
  }

  @Override
  public void addFavoriteFromOrder(AddressItem addressItem) {
    navigator.showScreen(this, AddFavoriteFromOrder, null, true);
  }

  @Override
  public void showContactUs() {
    navigator.showScreen(this, ContactUs, null, false);
  }

  @Override public void showSettings() {
    navigator.switchScreenWithBundle(this, Settings, null);
  }

  @Override public void showFavoriteAddresses() {
    navigator.showScreen(this, FavoritesAddresses, null, true);
  }

  @Override public void showScreen(Screen previousScreen) {
    showNewOrder(previousScreen);
  }

  @Override public void goBack(Screen previousScreen) {
    showNewOrder(previousScreen);
  }

  @Override public void navigateBack() {
    onBackPressed();
  }

  @Override public void openRateOrder(String orderUid) {
    showRateTrip(orderUid);
  }

  @Override public void openSupportChat(String orderUid) {
    // openSupportChat shows the LookingForCar screen for the given order uid.
    showLookingForCar(orderUid);
  }

  @Override public void openOrderInfo(String orderUid) {
    showScreenWithTitle(orderUid, None);
  }

  @Override public void showOrderChat(String orderUid) {
    // Same path as openOrderInfo, which shows OrderDetails with None as the previous screen.
    openOrderInfo(orderUid);
  }

  @Override
  public void showTaxiInfo(String url, String title) {
    Bundle params = new Bundle();
    // The TaxiInfo screen receives the page address and its title under the "url" and "title"
    // keys.
    params.putString("url", url);
    params.putString("title", title);
    navigator.showScreen(this, TaxiInfo, params, true);
  }
}
