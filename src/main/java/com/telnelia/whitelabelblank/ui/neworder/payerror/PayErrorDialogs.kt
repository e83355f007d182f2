/*
 * Dialogs of the order form, each a TextDialog subclass that only picks a title and a message
 * string resource. BaseErrorDialog gets the texts through the two overrides. RepaymentDialog alone
 * adds behaviour: it rewires the OK button so that the dialog closes and then tells a listener.
 */
package com.telnelia.whitelabelblank.ui.neworder.payerror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

/**
 * The order form's payment dialogs: a fixed title and message, both string resources, with OK.
 */
open class TextDialog(private val title: Int, private val message: Int) : BaseErrorDialog() {
    /**
     * title and message hold string resource ids, resolved only when the base dialog asks for the
     * text.
     */
    override fun getTitleText(): String = getString(title)

    override fun getMessageText(): String = getString(message)
}

class CodeCardErrorDialog :
    TextDialog(R.string.pay_error_processing_problem_title, R.string.pay_error_processing_problem_description)

/**
 * Same title and message as ErrorDialog, so the two differ only by class.
 */
class CodeErrorDialog : TextDialog(R.string.error, R.string.error_try_again)

class ErrorDialog : TextDialog(R.string.error, R.string.error_try_again)

class ConfirmPaymentDialog : TextDialog(R.string.sb_confirm_payment_title, R.string.sb_confirm_payment_message)

class DebtDialog : TextDialog(R.string.pay_off_debt, R.string.balance_info_debt)

class PaymentInfoDialog : TextDialog(R.string.layout_payment_type, R.string.sb_payment_info_message)

/**
 * Shares its message with CodeCardErrorDialog and its title with RepaymentErrorDialog.
 */
class RepaymentCardErrorDialog :
    TextDialog(R.string.debt_repayment_fail_title, R.string.pay_error_processing_problem_description)

class RepaymentErrorDialog : TextDialog(R.string.debt_repayment_fail_title, R.string.debt_repayment_fail_message)

class SplitDialog : TextDialog(R.string.bonuses, R.string.price_exceeds_bonuses_available)

/**
 * Tells that the debt payment is under way; OK asks the listener to try the order again.
 */
class RepaymentDialog : TextDialog(R.string.debt_repayment_title, R.string.debt_repayment_body_process) {
    /**
     * Held only in this instance, so a dialog rebuilt by the system has none until setListener is
     * called again, and OK then only dismisses.
     */
    private var listener: RepaymentListener? = null

    fun setListener(listener: RepaymentListener) {
        this.listener = listener
    }

    /**
     * Runs after the base has built the view, so this listener replaces whatever the base set on
     * the OK button.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {
            findViewById<View>(R.id.dialog_error_okButton).setOnClickListener {
                // Dismissed before the callback, so a listener that starts another order attempt
                // does so with this dialog already closing.
                dismiss()
                listener?.onRepaymentConfirmed()
            }
        }

    interface RepaymentListener {
        fun onRepaymentConfirmed()
    }
}

class InvalidOrderDialog : TextDialog(R.string.error, R.string.order_error_invalid)

class CarUnavailableDialog : TextDialog(R.string.error, R.string.order_error_car_unavailable)

class OrderRejectedDialog : TextDialog(R.string.error, R.string.order_error_rejected)

class ServiceAreaDialog : TextDialog(R.string.error, R.string.order_error_service_area)

class RouteRequiredDialog : TextDialog(R.string.error, R.string.order_error_route)
