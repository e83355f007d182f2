/*
 * A row view that inflates its own title-and-icon layout and takes the title text and the icon's
 * first visibility from XML attributes. It passes clicks on to a separate listener only while the
 * row is marked available. Because the available flag starts false, clicks are dropped until
 * setAvailable(true) is called, even if a listener has been set.
 */
package com.telnelia.whitelabelblank.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnelia.whitelabelblank.Styleables;

import ua.com.evos.taxi7979.R;

public class CityButton extends LinearLayout {
  private TextView titleView;
  private ImageView holdDownIcon;

  private boolean available;
  /**
   * Kept apart from the view's own click listener, which the constructor sets to onRowClick;
   * calling setOnClickListener from outside would replace that gate.
   */
  private OnClickListener buttonClickListener;

  public CityButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();

    TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.CITY_BUTTON, 0, 0);
    try {
      fillAttributes(attributes);
    } finally {
      attributes.recycle();
    }

    setOnClickListener(this::onRowClick);
  }

  private void onRowClick(View view) {
    if (!available) {
      return;
    }
    if (buttonClickListener == null) {
      return;
    }
    buttonClickListener.onClick(view);
  }

  private void initViews() {
    inflate(getContext(), R.layout.view_city_button_item, this);
    titleView = findViewById(R.id.view_city_button_title);
    holdDownIcon = findViewById(R.id.view_city_button_holdDown);
  }

  private void fillAttributes(TypedArray attributes) {
    // Index 1 holds the title text and index 0 the icon visibility; an attribute left out of the
    // XML keeps the layout's default.
    if (attributes.hasValue(1)) {
      titleView.setText(attributes.getString(1));
    }

    if (attributes.hasValue(0)) {
      if (attributes.getBoolean(0, false)) {
        holdDownIcon.setVisibility(View.VISIBLE);
      } else {
        holdDownIcon.setVisibility(View.GONE);
      }
    }
  }

  public void setText(String text){
    titleView.setText(text);
  }

  public void setAvailable(boolean available) {
    this.available = available;
    if (available) {
      titleView.setEnabled(true);
      holdDownIcon.setVisibility(View.VISIBLE);
    } else {
      titleView.setEnabled(false);
      holdDownIcon.setVisibility(View.GONE);
    }
  }

  public void setOnButtonClickListener(OnClickListener clickListener) {
    buttonClickListener = clickListener;
  }
}
