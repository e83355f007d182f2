/*
 * Final error dialog with the google_play_services_title and google_play_services_body resources,
 * read by Fragment.getString, which needs an attached fragment.
 */
package com.telnelia.whitelabelblank.dialogs;

import ua.com.evos.taxi7979.R;

public final class PlayServicesErrorDialog extends BaseErrorDialog {

  @Override protected String getMessageText() {
    return getString(R.string.google_play_services_body);
  }

  @Override protected String getTitleText() {
    return getString(R.string.google_play_services_title);
  }
}
