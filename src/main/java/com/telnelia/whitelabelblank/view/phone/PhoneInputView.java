package com.telnelia.whitelabelblank.view.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.evos.taxi7979.R;

/**
 * Phone field: "+380" is shown before the entered digits, and phone380 is the prefix followed by
 * them (without '+').
 */
public class PhoneInputView extends LinearLayout {
  private final String prefix;
  private final EditText phoneText;

  public PhoneInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_phone_input, this);
    prefix = context.getString(R.string.phone_number_prefix_without_plus);
    ((TextView) findViewById(R.id.view_phone_input_prefix)).setText("+" + prefix);
    phoneText = findViewById(R.id.view_phone_input_text);
  }

  public String getPhone380() {
    return prefix + phoneText.getText();
  }

  /**
   * A leading prefix is dropped; the rest is cut to the field's maximum length.
   */
  public void setPhone380(String phone) {
    phoneText.setText(phone.startsWith(prefix) ? phone.substring(prefix.length()) : phone);
    phoneText.setSelection(phoneText.length());
  }

  public void setOnPhoneFocusChangeListener(OnFocusChangeListener listener) {
    phoneText.setOnFocusChangeListener(listener);
  }

  public boolean IsEmpty() {
    return phoneText.length() == 0;
  }
}
