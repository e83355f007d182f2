/*
 * Holds the favorite addresses layout: inflate builds and optionally attaches the tree, and the
 * constructor resolves the address list and the add button once, so the owner works with both
 * through these fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class FragmentFavoriteAddressesBinding implements ViewBinding {
  private final View root;
  public final RecyclerView addressesList;
  public final Button addButton;

  private FragmentFavoriteAddressesBinding(View root) {
    this.root = root;
    addressesList = root.findViewById(R.id.addressesList);
    addButton = root.findViewById(R.id.addButton);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static FragmentFavoriteAddressesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.fragment_favorite_addresses, parent, false);
    // attach true needs a non-null parent, or this throws NullPointerException.
    if (attach) parent.addView(root);
    return new FragmentFavoriteAddressesBinding(root);
  }
}
