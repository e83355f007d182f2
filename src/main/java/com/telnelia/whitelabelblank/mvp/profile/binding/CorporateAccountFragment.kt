/*
 * Shows the name of the user's corporate account inside a tab fragment. onAttach fills the
 * injected UserSession from the profile component before calling super. initViews then reads the
 * session's corporate account and writes its name into the TextView only when both the account and
 * its name are present; otherwise the label keeps whatever text the layout gives it.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.responses.CorporateAccount
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class CorporateAccountFragment : BaseFragment() {

    @Inject
    lateinit var sessionInfoModel: UserSession
    private lateinit var tvCorporateAccountName: TextView

    override fun onAttach(context: Context) {
        var app: MainApplication = context.getApplicationContext() as MainApplication
        // Fills sessionInfoModel from the profile component; initViews reads that lateinit field
        // without a check, so it would throw if this injection had not run first.
        app.getProfileComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_payment_corporate, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        tvCorporateAccountName = view.findViewById(R.id.tvCorporateAccountName)
        val corporateAccountResponse: CorporateAccount? = sessionInfoModel.corporateAccount
        if (corporateAccountResponse != null) {
            // TextUtils.isEmpty is true for both null and "", so in either case the TextView is
            // left as inflated.
            if (!TextUtils.isEmpty(corporateAccountResponse!!.name)) {
                tvCorporateAccountName.text = sessionInfoModel.corporateAccount!!.name
            }
        }
    }

}
