/*
 * Inject entry points for the profile area: the profile, balance, bonuses, corporate account,
 * payment method and card fragments, the name, phone, code-entry and debt-repayment activities,
 * and the favourite-address screens.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.address.ui.AddressEditFragment
import com.telnelia.whitelabelblank.address.ui.FavoriteAddressesFragment
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment
import com.telnelia.whitelabelblank.mvp.profile.binding.BalanceFragment
import com.telnelia.whitelabelblank.mvp.profile.binding.BonusesFragment
import com.telnelia.whitelabelblank.mvp.profile.binding.CorporateAccountFragment
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentCardsFragment
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentMethodsFragment
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentActivity
import com.telnelia.whitelabelblank.user.profile.UserProfileSource

interface ProfileComponent {

    fun inject(activity: EnterCodeOnPhoneActivity)
    fun inject(fragment: ProfileFragment)
    fun inject(fragment: BalanceFragment)
    fun inject(fragment: BonusesFragment)
    fun inject(fragment: CorporateAccountFragment)
    fun inject(fragment: PaymentMethodsFragment)
    fun inject(fragment: PaymentCardsFragment)
    fun inject(activity: ChangeNameActivity)
    fun inject(activity: ChangePhoneActivity)
    fun inject(activity: DebtRepaymentActivity)
    fun inject(fragment: AddressEditFragment)
    fun inject(fragment: FavoriteAddressesFragment)

    /**
     * The only getter here: it returns UserProfileSource directly, for callers that need it
     * without being injected.
     */
    fun getUserProfileSource(): UserProfileSource
}
