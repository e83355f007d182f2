/*
 * The payment-type dialog that asks the user to select a payment.
 */
package com.telnelia.whitelabelblank.ui.neworder.select

import com.telnelia.whitelabelblank.ui.neworder.payerror.TextDialog
import ua.com.evos.taxi7979.R

/**
 * Only the message differs from PaymentInfoDialog, which shares this title.
 */
class SelectDialog : TextDialog(R.string.layout_payment_type, R.string.sb_select_payment_message)
