/*
 * Error dialog with the dialog_error_tooOftenCodeRequestsTitle and
 * dialog_error_tooOftenCodeRequestsText resources, read by Fragment.getString while attached.
 */
package com.telnelia.whitelabelblank.mvp.code.errors;

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog;

import ua.com.evos.taxi7979.R;

public class TooOftenCodeRequestsDialog extends BaseErrorDialog {

  @Override protected String getMessageText() {
    return getString(R.string.dialog_error_tooOftenCodeRequestsText);
  }

  @Override protected String getTitleText() {
    return getString(R.string.dialog_error_tooOftenCodeRequestsTitle);
  }
}
