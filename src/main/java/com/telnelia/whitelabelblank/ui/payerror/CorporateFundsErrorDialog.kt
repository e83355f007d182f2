/*
 * Error dialog that gives BaseErrorDialog the generic error title and a message reporting
 * insufficient funds in the corporate account.
 */
package com.telnelia.whitelabelblank.ui.payerror

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

class CorporateFundsErrorDialog : BaseErrorDialog() {
    override fun getTitleText(): String {
        return getString(R.string.error)
    }

    override fun getMessageText(): String {
        return getString(R.string.pay_error_not_money_in_corporate_accoun)
    }
}
