/*
 * Holds direct references to the views of the order_extras layout, so callers reach the
 * extra-charge list, toolbar, date/time, phone and comment rows, reset button and phone divider
 * without looking them up again. inflate builds the view tree detached and adds it to the parent
 * only when asked. The private constructor then resolves each child once by id.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;
import com.telnelia.whitelabelblank.view.clearabletext.ClearableParameterRowWithLabel;
import com.telnelia.whitelabelblank.view.clearabletext.CommentParameterRow;

import ua.com.evos.taxi7979.R;

public final class OrderExtrasBinding implements ViewBinding {
  private final View root;
  public final RecyclerView extraChargesList;
  public final ActionBarBackTitle toolbar;
  public final ClearableParameterRowWithLabel dateTimeRow;
  public final ClearableParameterRowWithLabel phoneRow;
  public final CommentParameterRow commentRow;
  public final Button resetButton;
  public final View phoneDivider;

  /**
   * Each findViewById returns null if the inflated layout has no view with that id, and the final
   * fields are never looked up again.
   */
  private OrderExtrasBinding(View root) {
    this.root = root;
    extraChargesList = root.findViewById(R.id.extraChargesList);
    toolbar = root.findViewById(R.id.toolbar);
    dateTimeRow = root.findViewById(R.id.dateTimeRow);
    phoneRow = root.findViewById(R.id.phoneRow);
    commentRow = root.findViewById(R.id.commentRow);
    resetButton = root.findViewById(R.id.resetButton);
    phoneDivider = root.findViewById(R.id.phoneDivider);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static OrderExtrasBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Inflating with attachToRoot false keeps the inflated layout as the returned view, because
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.order_extras, parent, false);
    // When attach is true, parent must be non-null or addView throws.
    if (attach) parent.addView(root);
    return new OrderExtrasBinding(root);
  }
}
