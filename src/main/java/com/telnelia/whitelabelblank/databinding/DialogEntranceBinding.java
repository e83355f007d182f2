/*
 * Holds the entrance dialog layout: inflate builds and optionally attaches the tree, and the
 * constructor resolves the submit and cancel buttons and the entrance text field once by id.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class DialogEntranceBinding implements ViewBinding {
  private final View root;
  public final Button submitButton;
  public final Button cancelButton;
  public final EditText entranceField;

  /**
   * A missing id leaves its field null; a view of another type throws ClassCastException here.
   */
  private DialogEntranceBinding(View root) {
    this.root = root;
    submitButton = root.findViewById(R.id.submitButton);
    cancelButton = root.findViewById(R.id.cancelButton);
    entranceField = root.findViewById(R.id.entranceField);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static DialogEntranceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.dialog_entrance, parent, false);
    if (attach) parent.addView(root);
    return new DialogEntranceBinding(root);
  }
}
