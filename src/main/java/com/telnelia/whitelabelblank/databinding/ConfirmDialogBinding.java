/*
 * Holds the confirm dialog layout: inflate builds it, appending the root to parent only when
 * attach is true, and the constructor resolves title, message and the ok and cancel buttons once,
 * so the owner fills and wires them through these fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class ConfirmDialogBinding implements ViewBinding {
  private final View root;
  public final TextView title;
  public final TextView message;
  public final Button okButton;
  public final Button cancelButton;

  private ConfirmDialogBinding(View root) {
    this.root = root;
    title = root.findViewById(R.id.title);
    message = root.findViewById(R.id.message);
    okButton = root.findViewById(R.id.okButton);
    cancelButton = root.findViewById(R.id.cancelButton);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ConfirmDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // The parent, when given, supplies LayoutParams for the root even though attaching waits for
    // the next line.
    View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
    if (attach) parent.addView(root);
    return new ConfirmDialogBinding(root);
  }
}
