/*
 * Payment error dialog whose title and message both depend on errorCode. Both overrides switch on
 * the same string, so "1" gives the not-enough-funds pair, "2" the limit-exceeded pair, and any
 * other value the generic processing-problem pair.
 */
package com.telnelia.whitelabelblank.ui.payerror

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

class PaymentErrorDialog(private val errorCode: String) : BaseErrorDialog() {
    override fun getTitleText(): String {
        return when (errorCode) {
            "1" -> getString(R.string.pay_error_not_enough_funds_title)
            "2" -> getString(R.string.pay_error_limit_exceeded_title)
            else -> getString(R.string.pay_error_processing_problem_title)
        }
    }

    override fun getMessageText(): String {
        return when (errorCode) {
            "1" -> getString(R.string.pay_error_not_enough_funds_description)
            "2" -> getString(R.string.pay_error_limit_exceeded_description)
            else -> getString(R.string.pay_error_processing_problem_description)
        }
    }
}
