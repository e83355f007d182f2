/*
 * A clearable row with its own layout whose hint is always the driver comment string. Since
 * applyAttributes runs after the base sets the hint from XML, it replaces that hint, and the row
 * finds no extra views.
 */
package com.telnelia.whitelabelblank.view.clearabletext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ua.com.evos.taxi7979.R;

public final class CommentParameterRow extends ClearableRow {

  public CommentParameterRow(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void applyAttributes(TypedArray attributes) {
    setHint(getResources().getString(R.string.driver_comment));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_clearable_row_comment;
  }

  @Override
  protected void findViews() {

  }
}
