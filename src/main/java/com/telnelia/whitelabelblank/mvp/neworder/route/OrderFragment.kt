/*
 * Hosts the new-order screen: it renders what OrderPresenter asks for through the OrderView
 * callbacks and passes button, radio and payment-row input back to the presenter. The presenter is
 * injected in onAttach and attached only between onResume and onPause, while the view binding
 * lives from onCreateView to onDestroyView. Address picks come from AddressCache as two streams,
 * the latest item type and the item itself, and each item goes to the presenter, to the host
 * MainView as a favorite, or becomes a switch to taximeter mode. Errors and confirmations appear
 * as dialogs on the parent fragment manager. A debt payoff runs through DebtRepaymentFlow, with
 * its result returned to an activity result launcher registered at attach time.
 */
package com.telnelia.whitelabelblank.mvp.neworder.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.common.permission.LocationPermission
import com.telnelia.whitelabelblank.databinding.FragmentOrderBinding
import com.telnelia.whitelabelblank.ui.dialogs.ConfirmDialog
import com.telnelia.whitelabelblank.dialogs.progress.OneTimeDialogLauncher
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentFlow
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.responses.AddressItem.AddressType
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.address.AddressCache
import com.telnelia.whitelabelblank.ui.payerror.CashOnlyErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.CodeCardErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.CodeErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.ConfirmPaymentDialog
import com.telnelia.whitelabelblank.ui.payerror.CorporateFundsErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.DebtDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.ErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.PaymentInfoDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.RepaymentCardErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.RepaymentDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.RepaymentErrorDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.SplitDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.CarUnavailableDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.InvalidOrderDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.OrderRejectedDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.RouteRequiredDialog
import com.telnelia.whitelabelblank.ui.neworder.payerror.ServiceAreaDialog
import com.telnelia.whitelabelblank.ui.neworder.select.SelectDialog
import com.telnelia.whitelabelblank.utils.LegacyDrawableHelper
import com.telnelia.whitelabelblank.view.selectabletext.SelectablePaymentAdditionalRow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class OrderFragment : BaseFragment(), OrderPresenter.OrderView, SelectablePaymentAdditionalRow.Listener, RepaymentDialog.RepaymentListener, ViewLifecycle {
  /**
   * Set only when the host activity implements MainView; every mainCallback!! call below relies on
   * that.
   */
  private var mainCallback: MainView? = null

  @JvmField
  @Inject
  var presenter: OrderPresenter? = null

  private var _binding: FragmentOrderBinding? = null
  /**
   * Valid only from onCreateView until onDestroyView. Any access outside that window throws a
   * NullPointerException.
   */
  private val binding get() = _binding!!

  /**
   * Holds the last type pushed by AddressCache.observeItemType, which onAddressSelected reads to
   * route the next item.
   */
  private var addressType: AddressType = AddressType.OTHER

  /**
   * Kept so that setOrderType can remove the same listener and restore it around programmatic
   * checks; it stays null until the first onResume.
   */
  private var orderTypeListener: RadioGroup.OnCheckedChangeListener? = null
  /**
   * Registered in onAttach and used by startRepayment to open the debt repayment screen.
   */
  private lateinit var repaymentLauncher: ActivityResultLauncher<Intent>

  /**
   * Runs on every onResume, so each new listener replaces the previous one; checked ids other than
   * the two radios are ignored.
   */
  private fun bindOrderTypeListener() {
    orderTypeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
      when (checkedId) {
        R.id.radioTypeAddress -> presenter?.selectOrderType(OrderPresenter.OrderType.ADDRESS)
        R.id.radioTypeCity -> presenter?.selectOrderType(OrderPresenter.OrderType.TAXIMETER)
      }
    }

    binding.groupOrderType.setOnCheckedChangeListener(orderTypeListener)
  }

  private fun onAddressTypeChanged(newType: AddressType) {
    addressType = newType
  }

  /**
   * Routing uses the last type from observeItemType, which is OTHER until one arrives; a VIA_CITY
   * item routes by its own type, as the two streams may arrive in either order. VIA_CITY ignores the
   * item itself and only switches the order to the taximeter type.
   */
  private fun onAddressSelected(item: AddressItem) {
    when (if (item.addressType == AddressType.VIA_CITY) AddressType.VIA_CITY else addressType) {
      AddressType.VIA_CITY -> presenter?.selectOrderType(OrderPresenter.OrderType.TAXIMETER)
      // Home and work picks go to the host to be saved as favorites instead of being put into the
      // route.
      AddressType.HOME, AddressType.WORK -> selectAddressOnMain(item)
      else -> sendSelectedAddress(item)
    }
  }

  private fun selectAddressOnMain(item: AddressItem) {
    mainCallback!!.addFavoriteFromOrder(item)
  }

  private fun sendSelectedAddress(item: AddressItem) {
    // item.position tells the presenter which route slot the address fills.
    presenter!!.setAddressAt(item.position, item)
    // After the presenter has the item, the consumed item in addressItemSubject is replaced by
    // AddressCache.empty.
    AddressCache.addressItemSubject.onNext(AddressCache.empty)
  }

  private fun openOrderOnMain(orderId: String) {
    mainCallback!!.showLookingForCar(orderId)
  }

  /**
   * The presenter is injected before super.onAttach, so it is set before anything below or any
   * later callback reads it. The launcher is registered here because registerForActivityResult
   * must be called before the fragment is created.
   */
  override fun onAttach(context: Context) {
    (context.applicationContext as MainApplication).newOrderComponent.inject(this)
    super.onAttach(context)
    if (activity is MainView) mainCallback = activity as MainView
    // Handles the result of the debt repayment screen
    repaymentLauncher = registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        // The repayment screen's result data goes to a new DebtRepaymentFlow built on the
        // presenter's apiStore.
        DebtRepaymentFlow(presenter!!.apiStore!!).submitRepayment(this, result.data)
      }
    }
  }

  //region Fragment callbacks
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The binding is inflated without attaching to container; the fragment framework adds the
    // returned root itself.
    _binding = FragmentOrderBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun initViews(view: View) {
    super.initViews(view)
    LegacyDrawableHelper.applyLegacyRadioGroupStyle(binding.groupOrderType)

    binding.addButton.setOnClickListener { presenter!!.onAddClick() }
    binding.cancelButton.setOnClickListener { presenter!!.onCancelClick() }
    binding.paymentTypeRow.setListener(this)
    // The corporate flag is read only here in this class, so the row shows the value the presenter
    // held when the view was set up.
    binding.paymentTypeRow.setCorporateAccount(presenter!!.isCorporateAccount())
    binding.checkButton.setOnClickListener {
      // The click does something only when no check is required. While the radio listener is
      // bound, checking the address radio also calls presenter.selectOrderType(ADDRESS) before the
      // cash-only dialog opens.
      if (!presenter!!.isCheckRequired()) {
        binding.groupOrderType.check(R.id.radioTypeAddress)
        showPaymentDialog()
      }
    }
  }

  /**
   * Both streams are observed on the main thread, so updates to addressType and the routing in
   * onAddressSelected never run at the same time.
   */
  override fun bindDisposables(cd: CompositeDisposable) {
    cd.addAll(
      AddressCache.observeAddressItem()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { onAddressSelected(it) },
      AddressCache.observeItemType()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { onAddressTypeChanged(it) }
    )
  }

  override fun onHideCheck() {
    hideCheckButton()
  }

  override fun onHideButton() {
    hideButton()
  }

  override fun onResume() {
    super.onResume()
    // The view is attached after the base setup and the radio listener is bound afterwards. onPause
    // detaches before its own super call, mirroring this order.
    presenter!!.attachView(this)
    bindOrderTypeListener()
  }

  override fun onPause() {
    presenter!!.detachView()
    super.onPause()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared after super.onDestroyView, so later view calls through binding fail fast instead
    // of touching a destroyed view.
    _binding = null
  }
  // endregion

  override fun refreshPaymentRow() {
    // clearRoute also goes through here, so clearing the route refreshes the address row and
    // resets the payment row.
    binding.addressRow.refresh()
    binding.paymentRow.reset()
  }

  // implementing interfaces
  override fun showOrderTypes() {
    // showOrderTypes and showLoading give addressRow and paymentRow opposite visibilities.
    binding.addressRow.visibility = View.VISIBLE
    binding.paymentRow.setVisibility(View.GONE)
  }

  override fun showOneTimeDialog() {
    OneTimeDialogLauncher().show(parentFragmentManager)
  }

  override fun showDebtDialog() {
    DebtDialog().show(parentFragmentManager, null)
  }

  override fun showRepaymentDialog() {
    // With the listener set, a confirmed repayment calls onRepaymentConfirmed, which takes the
    // same presenter path as the add button.
    RepaymentDialog().also { it.setListener(this) }.show(parentFragmentManager, null)
  }

  override fun requestLocationPermission() {
    LocationPermission().requestLocation(requireActivity())
  }

  override fun showLoading() {
    binding.addressRow.visibility = View.GONE
    binding.paymentRow.visibility = View.VISIBLE
  }

  override fun showErrorDialog() {
    ErrorDialog().show(parentFragmentManager, null)
  }

  override fun showConfirmDialog() {
    ConfirmPaymentDialog().show(parentFragmentManager, null)
  }

  override fun clearPaymentRow() {
    binding.paymentTypeRow.showPaymentType()
  }

  override fun resetAdditionalChevron() {
    binding.paymentTypeRow.showAdditionalChevron()
  }

  override fun showInfoDialog() {
    PaymentInfoDialog().show(parentFragmentManager, null)
  }

  override fun showSplitDialog() {
    SplitDialog().show(parentFragmentManager, null)
  }

  override fun showSelectDialog() {
    SelectDialog().show(parentFragmentManager, null)
  }

  override fun showCodeDialog(errorCode: Int) {
    // Only the value -13 picks the card variant. For example, showCodeDialog(-13) shows
    // CodeCardErrorDialog, while -2 or any other code shows CodeErrorDialog.
    val dialog = if (errorCode == -13) {
      CodeCardErrorDialog()
    } else {
      CodeErrorDialog()
    }
    dialog.show(parentFragmentManager, null)
  }

  /**
   * This is public and is used both by the check button and by onPaymentTypeClick when payment is
   * unavailable.
   */
  fun showPaymentDialog() {
    CashOnlyErrorDialog().show(parentFragmentManager, null)
  }

  override fun onPaymentTypeClick() {
    // When payment is unavailable, the cash-only dialog appears instead of the host's payment type
    // picker.
    if (!presenter!!.isPaymentAvailable()) {
      showPaymentDialog()
    } else {
      mainCallback!!.showPaymentTypes()
    }
  }

  override fun showCorporateFundsError() {
    CorporateFundsErrorDialog().show(parentFragmentManager, null)
  }

  override fun showRepaymentError(errorCode: Int) {
    if (errorCode == -13) {
      RepaymentCardErrorDialog().show(parentFragmentManager, null)
    } else {
      RepaymentErrorDialog().show(parentFragmentManager, null)
      // The toast shows the code with its sign flipped, so -5 is shown as "5". Code -13 gets only
      // the card dialog and no toast.
      Toast.makeText(context, (-errorCode).toString(), Toast.LENGTH_SHORT).show()
    }
  }

  override fun hideOrderTypes() {
    binding.groupOrderType.visibility = View.GONE
  }

  override fun setPaymentTypeData(payTypeData: PayType) {
    binding.paymentTypeRow.setPaymentTypeData(payTypeData)
  }

  override fun setAddOptionsNumber(number: Int) {
    binding.paymentTypeRow.setAddOptionsNumber(number)
  }

  override fun hideButton() {
    binding.addButton.hide()
  }

  override fun hideCheckButton() {
    binding.addButton.hideCheck()
  }

  override fun setOrderType(type: OrderPresenter.OrderType) {
    // detach listener and enable it afterwards
    binding.groupOrderType.setOnCheckedChangeListener(null)
    when (type) {
      OrderPresenter.OrderType.ADDRESS -> binding.groupOrderType.check(R.id.radioTypeAddress)
      OrderPresenter.OrderType.TAXIMETER -> binding.groupOrderType.check(R.id.radioTypeCity)
    }
    // This restores the listener saved by bindOrderTypeListener. Before onResume it is null, so no
    // listener is attached.
    binding.groupOrderType.setOnCheckedChangeListener(orderTypeListener)
  }

  // implementing SelectablePaymentAdditionalRow.Listener
  override fun onAdditionalClick() {
    mainCallback!!.showAdditionalOptions()
  }

  // implementing ViewLifecycle
  override fun onPresenterShow() {
    presenter!!.onShow()
  }

  override fun onRepaymentConfirmed() {
    presenter!!.onAddClick()
  }

  private fun startRepayment() {
    val flow = DebtRepaymentFlow(presenter!!.apiStore!!)
    // The launcher registered in onAttach receives the result, and only RESULT_OK leads to
    // submitRepayment.
    flow.openDebtRepayment(requireContext(), repaymentLauncher)
  }

  override fun showOrderId(orderId: String) {
    // runOnUiThread runs the block at once when already on the main thread and posts it otherwise,
    // so the presenter may report the order from any thread.
    requireActivity().runOnUiThread { openOrderOnMain(orderId) }
  }

  override fun showDebtPayOff(debtSum: String) {
    val dialog = ConfirmDialog.create(
      getString(R.string.error),
      getString(R.string.debt_pay_off_confirm_text, debtSum),
      getString(R.string.debt_pay_off_ok)
    )
    // Tapping OK starts the repayment flow; debtSum has already been placed into the dialog text
    // through the string resource.
    dialog.setOnOkListener { startRepayment() }
    dialog.show(parentFragmentManager, null)
  }

  /**
   * orderUid must be non-null here; a null throws before any navigation happens.
   */
  override fun showOrderCreated(orderUid: String?) = showOrderId(orderUid!!)

  override fun showOrderForbidden() = showErrorDialog()

  override fun showInvalidOrder() = InvalidOrderDialog().show(parentFragmentManager, null)

  override fun showCarUnavailable() = CarUnavailableDialog().show(parentFragmentManager, null)

  /**
   * A declined payment reuses the card branch of showCodeDialog by passing -13.
   */
  override fun showPaymentDeclined() = showCodeDialog(-13)

  override fun showOrderRejected() = OrderRejectedDialog().show(parentFragmentManager, null)

  /**
   * Order errors and API errors share showCodeDialog, so only the code value -13 changes which
   * dialog appears.
   */
  override fun showOrderError(code: Int) = showCodeDialog(code)

  override fun showApiError(code: Int) = showCodeDialog(code)

  /**
   * Profile names, nearby cars, price calculation and hints have no display on this screen, so
   * those callbacks do nothing.
   */
  override fun showProfile(profileName: String) {}

  override fun showBonusCount(size: Int) = setAddOptionsNumber(size)

  override fun hideBonusCount() = resetAdditionalChevron()

  /**
   * Order progress only disables the add button, which blocks repeated taps until hideProgress
   * enables it again.
   */
  override fun showOrderProgress() = showProgress()

  override fun hideOrderProgress() = hideProgress()

  override fun showProgress() {
    binding.addButton.isEnabled = false
  }

  override fun hideProgress() {
    binding.addButton.isEnabled = true
  }

  override fun showNearbyCars() {}

  /**
   * Clearing the route does no more than refreshPaymentRow.
   */
  override fun clearRoute() = refreshPaymentRow()

  override fun showCalculatingPrice() {}

  // The price can be changed only for an address order; a taximeter order sends none.
  override fun showTaximeterMode() {
    binding.paymentRow.visibility = View.GONE
  }

  override fun showAddressMode() {
    binding.paymentRow.visibility = View.VISIBLE
  }

  /**
   * A null order type or pay type throws on these delegations, so the presenter must pass non-null
   * values.
   */
  override fun showOrderType(orderType: OrderPresenter.OrderType?) = setOrderType(orderType!!)

  /**
   * A disabled location service is reported with the one-time dialog.
   */
  override fun showLocationDisabled() = showOneTimeDialog()

  /**
   * A denied permission leads straight to a new location permission request through
   * LocationPermission.
   */
  override fun showPermissionDenied() = requestLocationPermission()

  override fun showRouteRequired() = RouteRequiredDialog().show(parentFragmentManager, null)

  override fun showServiceAreaError() = ServiceAreaDialog().show(parentFragmentManager, null)

  override fun showPayType(payType: PayType?) = setPaymentTypeData(payType!!)

  override fun showHint() {}
}
