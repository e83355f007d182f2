/*
 * A clearable row whose layout adds a label, set from XML attribute index 2 or from setLabel.
 */
package com.telnelia.whitelabelblank.view.clearabletext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ua.com.evos.taxi7979.R;

public final class ClearableParameterRowWithLabel extends ClearableRow {

  /**
   * Assigned in findViews during the base constructor; it has no initializer, because an
   * initializer would run after that call and reset it.
   */
  private TextView labelView;

  public ClearableParameterRowWithLabel(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void applyAttributes(TypedArray attributes) {
    if (attributes.hasValue(2)) {
      labelView.setText(attributes.getResourceId(2, 0));
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_clearable_row;
  }

  @Override
  protected void findViews() {
    labelView = findViewById(R.id.item_clearable_row_label);
  }

  public void setLabel(int textRes) {
    labelView.setText(textRes);
  }
}
