/*
 * Holds the change-phone layout: inflate builds the tree with no parent, and the private
 * constructor resolves confirmButton and changePhoneText once by id for the owner to use, with
 * getRoot returning the tree.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.phone.PhoneInputView;

import ua.com.evos.taxi7979.R;

public final class ActivityChangePhoneBinding implements ViewBinding {
  private final View root;
  public final Button confirmButton;
  public final PhoneInputView changePhoneText;

  private ActivityChangePhoneBinding(View root) {
    this.root = root;
    confirmButton = root.findViewById(R.id.confirmButton);
    changePhoneText = root.findViewById(R.id.changePhoneText);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ActivityChangePhoneBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to apply to.
    return new ActivityChangePhoneBinding(inflater.inflate(R.layout.activity_change_phone, null, false));
  }
}
