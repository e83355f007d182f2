/*
 * Shows the user's bonus total from the profile cached in ApiStore. initViews finds the text view
 * and draws at once if a profile is already cached, and bindDisposables redraws on each later
 * profile update on the main thread.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.store.observeSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ua.com.evos.taxi7979.R

class BonusesFragment : BaseFragment() {
  
  lateinit var apiStore: ApiStore
  private lateinit var bonusesSumView: TextView
  
  private fun showBonusesSum(profile: UserProfileResponse) {
    // The value is shown as a whole number via toInt(). bonusesSumView must already be found in
    // initViews, or this throws UninitializedPropertyAccessException.
    bonusesSumView.text = profile.bonuses.toInt().toString()
  }
  
  override fun onAttach(context: Context) {
    (context.applicationContext as MainApplication).getProfileComponent().inject(this)
    super.onAttach(context)
  }
  
  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View?
    = inflater.inflate(R.layout.fragment_payment_bonuses, container, false)
  
  override fun initViews(view: View) {
    super.initViews(view)
    bonusesSumView = view.findViewById(R.id.bonusesSum)
    if (apiStore.userProfile.subject().hasValue()) {
      val userProfile = apiStore.userProfile.subject().value!!
      showBonusesSum(userProfile)
    }
  }
  
  override fun bindDisposables(cd: CompositeDisposable) {
    cd.add(
      observeSubject(apiStore.userProfile)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { showBonusesSum(it) }
    )
  }
}
