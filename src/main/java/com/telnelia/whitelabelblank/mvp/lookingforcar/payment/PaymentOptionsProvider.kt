/*
 * Lets a caller ask for the payment options to be opened.
 */
package com.telnelia.whitelabelblank.mvp.lookingforcar.payment

interface PaymentOptionsProvider {
    fun openPaymentOptions()
}
