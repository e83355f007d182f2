/*
 * Gives typed access to the price_view layout's label, price, suffix and added-price texts, its
 * payment icon and its edit button. inflate creates the tree without attaching it and adds it to
 * parent only when asked. The constructor then looks up each view once.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class PriceViewBinding implements ViewBinding {
  private final View root;
  public final TextView tvPriceSuffix;
  public final TextView tvPriceLabel;
  public final TextView tvPrice;
  public final TextView tvAddPrice;
  public final ImageView ivPayment;
  public final ImageButton ibPriceEdit;

  private PriceViewBinding(View root) {
    this.root = root;
    tvPriceSuffix = root.findViewById(R.id.tvPriceSuffix);
    tvPriceLabel = root.findViewById(R.id.tvPriceLabel);
    tvPrice = root.findViewById(R.id.tvPrice);
    tvAddPrice = root.findViewById(R.id.tvAddPrice);
    ivPayment = root.findViewById(R.id.ivPayment);
    ibPriceEdit = root.findViewById(R.id.ibPriceEdit);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static PriceViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Passing false keeps the inflated layout as the returned view, where attaching here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.price_view, parent, false);
    if (attach) parent.addView(root);
    return new PriceViewBinding(root);
  }
}
