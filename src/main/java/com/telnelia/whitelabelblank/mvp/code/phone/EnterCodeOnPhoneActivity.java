/*
 * Verification code screen injected through the profile component, which on success returns
 * RESULT_OK to its caller and finishes.
 */
package com.telnelia.whitelabelblank.mvp.code.phone;

import android.os.Bundle;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.mvp.code.VerificationCodeActivity;

public class EnterCodeOnPhoneActivity extends VerificationCodeActivity {

  @Override
  public void onVerificationSucceeded() {
    setResult(RESULT_OK);
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    ((MainApplication) getApplication()).getProfileComponent().inject(this);
    // Injection comes first, so the injected fields are already set when the base class's onCreate
    // runs.
    super.onCreate(savedInstanceState);
  }
}
