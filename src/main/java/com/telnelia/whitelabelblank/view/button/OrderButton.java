package com.telnelia.whitelabelblank.view.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The new-order button; its layout gives it the text and a check icon after it.
 */
public class OrderButton extends AppCompatButton {

  public OrderButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void hide() {
    setVisibility(GONE);
  }

  public void hideCheck() {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
  }
}
