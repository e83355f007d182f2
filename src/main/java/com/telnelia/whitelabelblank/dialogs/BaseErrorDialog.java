/*
 * Base for one-button error dialogs: a subclass supplies the title and message text, and
 * onCreateView puts both into the shared dialog_error layout and wires its OK button to dismiss.
 * The overridden show adds the fragment even after the host has saved state, and it reports an
 * IllegalStateException to Crashlytics instead of throwing. Dismissal by OK or by onPause passes
 * through onDismiss, which calls the optional listener first.
 */
package com.telnelia.whitelabelblank.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ua.com.evos.taxi7979.R;

public abstract class BaseErrorDialog extends AppCompatDialogFragment {

  /**
   * Optional callback run from onDismiss. When it is null, no one is notified, and a later
   * setDismissListener call replaces it.
   */
  @Nullable private DismissListener dismissListener;


  protected abstract String getMessageText();

  protected abstract String getTitleText();


  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // A transparent window background leaves only the inflated layout's own drawing visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialog;
  }

  // A failed transaction is reported instead of crashing the caller.
  @Override public void show(FragmentManager fragmentManager, String tag) {
    try {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(this, tag);
      // The add may happen after the host saved its state, but it can then be lost if the host is
      // restored.
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  public void setDismissListener(@Nullable DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  @Nullable @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      Bundle savedInstanceState
  ) {
    View v = inflater.inflate(R.layout.dialog_error, container, false);

    TextView textView = v.findViewById(R.id.dialog_error_message);
    // Subclass text is read here, while the fragment is attached, so getString and getContext in
    // subclasses have a context to use.
    textView.setText(getMessageText());

    textView = v.findViewById(R.id.dialog_error_title);
    textView.setText(getTitleText());

    Button b = v.findViewById(R.id.dialog_error_okButton);
    b.setOnClickListener(this::onOkClicked);
    return v;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    if (dismissListener != null) {
      // The listener runs before super.onDismiss does its fragment cleanup.
      dismissListener.onDismiss();
    }

    super.onDismiss(dialog);
  }

  @Override public void onPause() {
    super.onPause();
    // Dismissing on every pause keeps the dialog from staying up after the host goes to the
    // background or is recreated, and this dismissal also reaches onDismiss and the listener.
    dismiss();
  }

  private void onOkClicked(View v) {
    dismiss();
  }

  public interface DismissListener {
    void onDismiss();
  }
}
