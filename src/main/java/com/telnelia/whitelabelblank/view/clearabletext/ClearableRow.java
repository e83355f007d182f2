/*
 * Base for rows made of an icon, a value text and a clear button, where subclasses supply the
 * layout and may find extra views and read extra attributes. The constructor runs the subclass
 * hooks getLayoutId, findViews and applyAttributes before the subclass's own constructor body and
 * field initializers run. The clear button is shown only while the value text is non-empty.
 */
package com.telnelia.whitelabelblank.view.clearabletext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnelia.whitelabelblank.Styleables;

import ua.com.evos.taxi7979.R;

abstract class ClearableRow extends ConstraintLayout {

  private TextView valueView;
  private ImageView iconView;
  private ImageButton clearButton;

  public ClearableRow(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews();

    TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.CLEARABLE_ROW, 0, 0);
    try {
      if (attributes.hasValue(1)) {
        iconView.setImageResource(attributes.getResourceId(1, 0));
      }
      if (attributes.hasValue(0)) {
        valueView.setHint(attributes.getResourceId(0, 0));
      }
      // Sample text from index 3 is shown only in the layout editor preview.
      if (isInEditMode()) {
        valueView.setText(attributes.getString(3));
      }
      // Runs last, so a subclass can replace the icon or hint set from the attributes above.
      applyAttributes(attributes);
    } finally {
      attributes.recycle();
    }
  }

  private void initViews() {
    ViewGroup.inflate(getContext(), getLayoutId(), this);
    iconView = findViewById(R.id.item_clearable_row_icon);
    valueView = findViewById(R.id.item_clearable_row_value);
    clearButton = findViewById(R.id.item_clearable_row_clearButton);
    findViews();
  }

  protected abstract void applyAttributes(TypedArray attributes);

  protected abstract int getLayoutId();

  protected abstract void findViews();

  public void clearValue() {
    valueView.setText(null);
    clearButton.setVisibility(GONE);
  }

  public void setHint(String text) {
    valueView.setHint(text);
  }

  public void setIcon(int res) {
    iconView.setImageResource(res);
  }

  public void setOnClearButtonClickListener(OnClickListener listener) {
    // The button does not clear the value by itself; the listener must do it, for example by
    // calling clearValue.
    clearButton.setOnClickListener(listener);
  }

  public void setOnRowClickListener(OnClickListener onClickListener) {
    setOnClickListener(onClickListener);
  }

  public void setValue(String text) {
    valueView.setText(text);
    // Null and empty text both hide the button.
    if (TextUtils.isEmpty(text)) {
      clearButton.setVisibility(GONE);
    } else {
      clearButton.setVisibility(VISIBLE);
    }
  }
}
