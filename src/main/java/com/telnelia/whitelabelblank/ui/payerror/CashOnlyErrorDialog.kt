/*
 * Error dialog that gives BaseErrorDialog the generic error title and a message saying the city
 * accepts cash only.
 */
package com.telnelia.whitelabelblank.ui.payerror

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

class CashOnlyErrorDialog : BaseErrorDialog() {
    override fun getTitleText(): String {
        return getString(R.string.error)
    }

    override fun getMessageText(): String {
        return getString(R.string.error_city_only_cash)
    }
}
