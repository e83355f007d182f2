/*
 * Supplies ErrorDialog with the error_no_email_application string as its message.
 */
package com.telnelia.whitelabelblank.dialogs.error

import ua.com.evos.taxi7979.R

class EmailAppMissingDialog : ErrorDialog() {

    override fun getMessage(): String = getString(R.string.error_no_email_application)
}
