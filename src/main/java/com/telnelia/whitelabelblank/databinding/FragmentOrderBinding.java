/*
 * Holds the order form layout: inflate builds and optionally attaches the tree, and the
 * constructor resolves the order type group, the add, cancel and check buttons, paymentTypeRow,
 * addressRow and paymentRow once by id, so the owner works only through these fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.address.AddressSelector;
import com.telnelia.whitelabelblank.view.button.OrderButton;
import com.telnelia.whitelabelblank.view.price.PriceSelector;
import com.telnelia.whitelabelblank.view.selectabletext.SelectablePaymentAdditionalRow;

import ua.com.evos.taxi7979.R;

public final class FragmentOrderBinding implements ViewBinding {
  private final View root;
  public final RadioGroup groupOrderType;
  public final OrderButton addButton;
  public final Button cancelButton;
  public final SelectablePaymentAdditionalRow paymentTypeRow;
  public final Button checkButton;
  public final AddressSelector addressRow;
  public final PriceSelector paymentRow;

  /**
   * addressRow, paymentRow, addButton and paymentTypeRow are custom views; a view of another class
   * under those ids throws ClassCastException here.
   */
  private FragmentOrderBinding(View root) {
    this.root = root;
    groupOrderType = root.findViewById(R.id.groupOrderType);
    addButton = root.findViewById(R.id.addButton);
    cancelButton = root.findViewById(R.id.cancelButton);
    paymentTypeRow = root.findViewById(R.id.paymentTypeRow);
    checkButton = root.findViewById(R.id.checkButton);
    addressRow = root.findViewById(R.id.addressRow);
    paymentRow = root.findViewById(R.id.paymentRow);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static FragmentOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // parent supplies LayoutParams for the root's layout_ attributes, even when attach is false.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attach) parent.addView(root);
    return new FragmentOrderBinding(root);
  }
}
