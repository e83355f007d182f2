/*
 * Binds the verification_code layout: the sent-code text, code input, resend link and timer, and
 * two submit buttons, one a ProgressButton and one a plain Button. Unlike the other bindings, its
 * inflate takes no parent. The root is therefore always created detached, and the caller must add
 * it to a container itself.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.button.ProgressButton;

import ua.com.evos.taxi7979.R;

public final class VerificationCodeBinding implements ViewBinding {
  private final View root;
  public final TextView sentCodeText;
  public final EditText codeInput;
  public final TextView resendCodeButton;
  public final ProgressButton submitButton;
  public final Button disabledSubmitButton;
  public final TextView resendTimerText;

  private VerificationCodeBinding(View root) {
    this.root = root;
    sentCodeText = root.findViewById(R.id.sentCodeText);
    codeInput = root.findViewById(R.id.codeInput);
    resendCodeButton = root.findViewById(R.id.resendCodeButton);
    submitButton = root.findViewById(R.id.submitButton);
    disabledSubmitButton = root.findViewById(R.id.disabledSubmitButton);
    resendTimerText = root.findViewById(R.id.resendTimerText);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static VerificationCodeBinding inflate(LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root element are not applied, so
    // the container the caller adds it to decides the size.
    return new VerificationCodeBinding(inflater.inflate(R.layout.verification_code, null, false));
  }
}
