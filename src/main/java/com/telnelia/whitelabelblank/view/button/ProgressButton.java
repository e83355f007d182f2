/*
 * A frame that inflates one of three button layouts, chosen by an XML enum attribute, and swaps
 * between that button and a progress spinner. Both children are looked up by the shared ids button
 * and progress, so each of the three layouts must define both.
 */
package com.telnelia.whitelabelblank.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telnelia.whitelabelblank.Styleables;

import ua.com.evos.taxi7979.R;

public class ProgressButton extends FrameLayout {

  private final Button button;
  private final ProgressBar progressBar;

  public ProgressButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    setForegroundGravity(Gravity.CENTER);

    TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.PROGRESS_BUTTON, 0, 0);
    try {
      // A missing attribute reads as 0 and selects the ok layout.
      switch (attributes.getInt(0, 0)) {
        case 0: // ok
          inflate(context, R.layout.view_progress_button_ok, this);
          break;
        case 1: // cancel
          inflate(context, R.layout.view_progress_button_cancel, this);
          break;
        case 2: // none
          inflate(context, R.layout.view_progress_button_none, this);
          break;
      }

      button = findViewById(R.id.button);
      button.setText(attributes.getString(1));
      progressBar = findViewById(R.id.progress);
    } finally {
      attributes.recycle();
    }
  }

  public void showButton() {
    button.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  public void showProgress() {
    button.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Click listeners go to the inner button, not the frame, so while showProgress has the button
   * hidden no clicks arrive until showButton runs.
   */
  @Override
  public void setOnClickListener(OnClickListener clickListener) {
    button.setOnClickListener(clickListener);
  }
}
