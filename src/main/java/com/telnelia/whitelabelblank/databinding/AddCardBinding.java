/*
 * Wraps the add-card layout with no view fields: inflate builds the tree without a parent, and
 * getRoot is all a caller gets from it.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class AddCardBinding implements ViewBinding {
  private final View root;

  private AddCardBinding(View root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static AddCardBinding inflate(LayoutInflater inflater) {
    return new AddCardBinding(inflater.inflate(R.layout.add_card, null, false));
  }
}
