/*
 * Re-exports three styleable attribute arrays from the app's R class as public static constants.
 */
package com.telnelia.whitelabelblank;

import ua.com.evos.taxi7979.R;

public final class Styleables {
  public static final int[] CITY_BUTTON = R.styleable.CityButton;
  public static final int[] PROGRESS_BUTTON = R.styleable.ProgressButton;
  public static final int[] CLEARABLE_ROW = R.styleable.ClearableRow;
}
