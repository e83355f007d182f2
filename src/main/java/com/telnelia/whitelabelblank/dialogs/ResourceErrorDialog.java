/*
 * Error dialog with the fixed error title and a message resource that the caller chooses at
 * construction.
 */
package com.telnelia.whitelabelblank.dialogs;

import ua.com.evos.taxi7979.R;

/**
 * Dialog which message resolved by string resource.
 */
public class ResourceErrorDialog extends BaseErrorDialog {

  private int messageResId;


  public ResourceErrorDialog(int messageResId) {
    this.messageResId = messageResId;
  }

  @Override protected String getMessageText() {
    // A resource id of 0 or below gives an empty message without any lookup, so new
    // ResourceErrorDialog(0) shows only the title.
    return messageResId > 0 ? getContext().getString(messageResId) : "";
  }

  @Override protected String getTitleText() {
    return getContext().getString(R.string.error);
  }
}
