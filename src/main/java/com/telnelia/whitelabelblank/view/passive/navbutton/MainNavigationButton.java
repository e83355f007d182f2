package com.telnelia.whitelabelblank.view.passive.navbutton;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * Bottom navigation button labelled by android:text. It does not check itself on click: MainActivity
 * sets the checked state from the current screen, and a checked button is drawn bold.
 */
public class MainNavigationButton extends AppCompatCheckedTextView {

  public MainNavigationButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    int padding = Math.round(16 * getResources().getDisplayMetrics().density);
    setPadding(0, padding, 0, padding);
  }

  @Override
  public void setChecked(boolean checked) {
    super.setChecked(checked);
    setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
  }
}
