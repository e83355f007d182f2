/*
 * Stand-alone location error dialog, not built on BaseErrorDialog, using the dialog_location_error
 * layout. Its OK button only dismisses, while its settings button opens the system location
 * settings screen and then dismisses. Like the base error dialogs, it makes its window background
 * transparent and dismisses itself on pause.
 */
package com.telnelia.whitelabelblank.dialogs.progress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import ua.com.evos.taxi7979.R;

public class LocationErrorDialog extends AppCompatDialogFragment {

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialog;
  }

  @Nullable @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      Bundle savedInstanceState
  ) {
    View v = inflater.inflate(R.layout.dialog_location_error, container, false);
    Button b = v.findViewById(R.id.dialog_location_error_okButton);
    b.setOnClickListener(this::onOkClicked);
    // The same Button variable is reused for the second button once the first has its listener.
    b = v.findViewById(R.id.dialog_location_error_settingsButton);
    b.setOnClickListener(this::onSettingsClicked);

    return v;
  }

  @Override public void onPause() {
    super.onPause();
    // Dismissing on pause also covers the settings button, so the dialog does not come back when
    // the user returns from the settings screen.
    dismiss();
  }

  private void onOkClicked(View v) {
    dismiss();
  }

  /**
   * The system location settings screen is started first, then dismiss is called, as for OK.
   */
  private void onSettingsClicked(View v) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivity(intent);
    dismiss();
  }
}
