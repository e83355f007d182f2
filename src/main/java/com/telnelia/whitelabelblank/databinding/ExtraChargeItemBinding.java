/*
 * Holds one extra-charge item layout: each inflate call builds a separate tree with its own
 * binding, and the constructor resolves the icon, title, check box and item layout once, so
 * several items can exist side by side, each with its own fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class ExtraChargeItemBinding implements ViewBinding {
  private final View root;
  public final ImageView iconImage;
  public final TextView titleText;
  public final CheckBox checkBox;
  public final LinearLayout itemLayout;

  private ExtraChargeItemBinding(View root) {
    this.root = root;
    iconImage = root.findViewById(R.id.iconImage);
    titleText = root.findViewById(R.id.titleText);
    checkBox = root.findViewById(R.id.checkBox);
    itemLayout = root.findViewById(R.id.itemLayout);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ExtraChargeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // attach true appends the item as the parent's last child and needs a non-null parent.
    View root = inflater.inflate(R.layout.extra_charge_item, parent, false);
    if (attach) parent.addView(root);
    return new ExtraChargeItemBinding(root);
  }
}
