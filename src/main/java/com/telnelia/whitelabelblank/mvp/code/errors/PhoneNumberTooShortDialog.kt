/*
 * Error dialog that pairs the shared wrong-phone-number title with the too-short message; all
 * other behaviour comes from BaseErrorDialog.
 */
package com.telnelia.whitelabelblank.mvp.code.errors

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

class PhoneNumberTooShortDialog : BaseErrorDialog() {

    override fun getMessageText() = getString(R.string.phone_number_is_too_short)

    override fun getTitleText() = getString(R.string.dialog_error_wrongPhoneNumberTitle)

}
