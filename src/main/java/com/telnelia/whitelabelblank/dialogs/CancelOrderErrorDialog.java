/*
 * Error dialog with the unable_to_cancel_order title and please_call_as_via_phone message
 * resources, read through getContext while attached.
 */
package com.telnelia.whitelabelblank.dialogs;

import ua.com.evos.taxi7979.R;

public class CancelOrderErrorDialog extends BaseErrorDialog {

  @Override protected String getMessageText() {
    return getContext().getString(R.string.please_call_as_via_phone);
  }

  @Override protected String getTitleText() {
    return getContext().getString(R.string.unable_to_cancel_order);
  }
}
