/*
 * Holds the address selector layout: inflate builds the tree and optionally appends it to a
 * parent, and the private constructor resolves ten views once by id, so the owner reaches the
 * texts, buttons, icon and layouts as fields and never searches the tree again.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class AddressSelectorBinding implements ViewBinding {
  private final View root;
  public final TextView addressFromText;
  public final TextView interPointsText;
  public final TextView addressToText;
  public final ImageButton toButton;
  public final TextView entranceText;
  public final ImageButton homeButton;
  public final ImageButton workButton;
  public final ImageView autodetectIcon;
  public final LinearLayout interPointsLayout;
  public final LinearLayout savedAddressesLayout;

  /**
   * A missing id leaves its field null; an id on a view of another type throws ClassCastException
   * at that assignment.
   */
  private AddressSelectorBinding(View root) {
    this.root = root;
    addressFromText = root.findViewById(R.id.addressFromText);
    interPointsText = root.findViewById(R.id.interPointsText);
    addressToText = root.findViewById(R.id.addressToText);
    toButton = root.findViewById(R.id.toButton);
    entranceText = root.findViewById(R.id.entranceText);
    homeButton = root.findViewById(R.id.homeButton);
    workButton = root.findViewById(R.id.workButton);
    autodetectIcon = root.findViewById(R.id.autodetectIcon);
    interPointsLayout = root.findViewById(R.id.interPointsLayout);
    savedAddressesLayout = root.findViewById(R.id.savedAddressesLayout);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static AddressSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Inflating against the parent with attach false lets the parent's LayoutParams type read the
    // root's layout_ attributes without adding it yet.
    View root = inflater.inflate(R.layout.address_selector, parent, false);
    // Appends the root as the last child; attach true with a null parent throws
    // NullPointerException here.
    if (attach) parent.addView(root);
    return new AddressSelectorBinding(root);
  }
}
