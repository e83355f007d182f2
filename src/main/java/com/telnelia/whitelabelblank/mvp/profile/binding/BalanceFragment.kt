/*
 * Shows the balance screen: the amount, plus a status message and controls chosen by the balance
 * sign and by whether a debt repayment is in progress. Profile and repayment status come from
 * ApiStore subjects. initViews draws once from values already cached, and the combined stream in
 * bindDisposables redraws whenever either changes. The repay button hands off to
 * DebtRepaymentFlow, which uses the launcher registered in onAttach, and a successful result goes
 * back to the same flow. The view binding exists only between onCreateView and onDestroyView.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.databinding.FragmentBalanceBinding
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentFlow
import com.telnelia.whitelabelblank.network.responses.RepaymentStatus
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.store.observeSubject
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ua.com.evos.taxi7979.R

class BalanceFragment : BaseFragment(), ViewLifecycle {
  
  /**
   * Set by the profile component injection in onAttach; it must be in place before
   * DebtRepaymentFlow is built from it.
   */
  lateinit var apiStore: ApiStore
  
  private var binding: FragmentBalanceBinding? = null
  /**
   * Throws a NullPointerException when read before onCreateView or after onDestroyView clears
   * binding.
   */
  private val getBinding get() = binding!!
  private lateinit var mainNavigation: MainNavigationListener
  private lateinit var repaymentLauncher: ActivityResultLauncher<Intent>
  private lateinit var debtRepaymentUseCase: DebtRepaymentFlow
  
  private fun combineBalance(profile: UserProfileResponse, status: RepaymentStatus) = Pair(profile, status)
  
  override fun onAttach(context: Context) {
    (context.applicationContext as MainApplication).getProfileComponent().inject(this)
    super.onAttach(context)
    // The host activity must implement the main view, or this cast throws ClassCastException.
    mainNavigation = activity as MainNavigationListener
    debtRepaymentUseCase = DebtRepaymentFlow(apiStore)
    // Activity result launchers have to be registered before the fragment is started, so this
    // happens at attach time.
    registerRepaymentLauncher()
  }
  
  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    binding = FragmentBalanceBinding.inflate(
      layoutInflater, container, false
    )
    return getBinding.root
  }
  
  override fun onDestroyView() {
    super<BaseFragment>.onDestroyView()
    binding = null
  }
  
  override fun initViews(view: View) {
    super.initViews(view)
    getBinding.navigationButton.setOnClickListener { mainNavigation.showContactUs() }
    getBinding.repayButton.setOnClickListener {
      debtRepaymentUseCase.openDebtRepayment(requireContext(), repaymentLauncher)
    }
    // Draws at once only when both subjects already hold a value; otherwise the screen waits for
    // the combined stream.
    if (apiStore.userProfile.subject().hasValue() &&
      apiStore.repaymentStatus.subject().hasValue()) {
      val profile = apiStore.userProfile.subject().value!!
      val status = apiStore.repaymentStatus.subject().value!!
      showBalance(Pair(profile, status))
    }
  }
  
  private fun showBalance(balance: Pair<UserProfileResponse, RepaymentStatus>) {
    val sum = balance.first.balance
    
    with(getBinding) {
      balanceText.text = sum.toString()
      
      // Every optional view is hidden first, so each redraw starts clean and the branch below
      // turns on only its own set.
      repayButton.visibility = View.GONE
      infoLabel.visibility = View.GONE
      navigationButton.visibility = View.GONE
      hintLabel.visibility = View.GONE
      
      // For example, 150 shows the availability text, info label and navigation button. -40 with a
      // repayment in progress shows the in-process text with info and hint. -40 otherwise shows
      // the debt text, repay button and hint. 0 shows the zero text with info and hint.
      when {
        sum > 0 -> {
          statusText.text = requireContext().getString(R.string.balance_info_аvailability)
          infoLabel.visibility = View.VISIBLE
          navigationButton.visibility = View.VISIBLE
        }
        sum < 0 -> if (balance.second.inProgress) {
          statusText.text = requireContext().getString(R.string.debt_repayment_body_process)
          infoLabel.visibility = View.VISIBLE
          hintLabel.visibility = View.VISIBLE
        } else {
          statusText.text = requireContext().getString(R.string.balance_info_debt)
          repayButton.visibility = View.VISIBLE
          hintLabel.visibility = View.VISIBLE
        }
        else -> {
          statusText.text = requireContext().getString(R.string.balance_info_zero)
          infoLabel.visibility = View.VISIBLE
          hintLabel.visibility = View.VISIBLE
        }
      }
    }
  }
  
  override fun bindDisposables(cd: CompositeDisposable) {
    // combineLatest emits nothing until both sources have emitted once, then emits the newest pair
    // on each update of either. Results move to the main thread because showBalance touches views,
    // and the subscription is disposed along with the passed composite.
    cd.add(
      Observable.combineLatest(
        observeSubject(apiStore.userProfile),
        observeSubject(apiStore.repaymentStatus),
        ::combineBalance
      ).observeOn(AndroidSchedulers.mainThread())
        .subscribe { showBalance(it) }
    )
  }
  
  private fun registerRepaymentLauncher() {
    repaymentLauncher = registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        // Only an OK result reaches the flow, together with this fragment; its data intent may be
        // null.
        debtRepaymentUseCase.submitRepayment(this, result.data)
      }
    }
  }
  
  override fun showProgress() {
    getBinding.progressView.visibility = View.VISIBLE
  }
  
  override fun hideProgress() {
    getBinding.progressView.visibility = View.GONE
  }
}
