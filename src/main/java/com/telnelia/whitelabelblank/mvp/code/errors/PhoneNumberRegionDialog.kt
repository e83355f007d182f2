/*
 * Error dialog that pairs the shared wrong-phone-number title with the phone-number-region
 * message; all other behaviour comes from BaseErrorDialog.
 */
package com.telnelia.whitelabelblank.mvp.code.errors

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

class PhoneNumberRegionDialog: BaseErrorDialog() {

    override fun getMessageText() = getString(R.string.error_phone_number_region)

    override fun getTitleText() = getString(R.string.dialog_error_wrongPhoneNumberTitle)

}
