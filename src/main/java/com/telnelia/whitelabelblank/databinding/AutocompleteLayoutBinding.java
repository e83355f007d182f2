/*
 * Holds the autocomplete layout: inflate builds it, appending the root to parent only when attach
 * is true, and the constructor resolves the address text field and its clear icon once, so the
 * owner wires them through these fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.address.InstantAutoComplete;

import ua.com.evos.taxi7979.R;

public final class AutocompleteLayoutBinding implements ViewBinding {
  private final View root;
  public final InstantAutoComplete actvAutocompleteAddress;
  public final ImageView ivAutocompleteClear;

  private AutocompleteLayoutBinding(View root) {
    this.root = root;
    actvAutocompleteAddress = root.findViewById(R.id.actvAutocompleteAddress);
    ivAutocompleteClear = root.findViewById(R.id.ivAutocompleteClear);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static AutocompleteLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.autocomplete_layout, parent, false);
    // attach true needs a non-null parent, or addView throws NullPointerException.
    if (attach) parent.addView(root);
    return new AutocompleteLayoutBinding(root);
  }
}
