/*
 * Holds the login layout: inflate builds the tree with no parent, and the constructor resolves the
 * phone input, progress bar, login button, city button, background image and logo once by id, so
 * the owner works through these fields and gets the tree from getRoot.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.button.CityButton;
import com.telnelia.whitelabelblank.view.phone.PhoneInputView;

import ua.com.evos.taxi7979.R;

public final class LoginBinding implements ViewBinding {
  private final View root;
  public final PhoneInputView changePhoneText;
  public final ProgressBar progressBar;
  public final Button btnLogin;
  public final CityButton btnChooseCity;
  public final ImageView backgroundImage;
  public final ImageView ivLogo;

  /**
   * PhoneInputView and CityButton are custom types, so a different view under those ids throws
   * ClassCastException; a missing id leaves a field null.
   */
  private LoginBinding(View root) {
    this.root = root;
    changePhoneText = root.findViewById(R.id.changePhoneText);
    progressBar = root.findViewById(R.id.progressBar);
    btnLogin = root.findViewById(R.id.btnLogin);
    btnChooseCity = root.findViewById(R.id.btnChooseCity);
    backgroundImage = root.findViewById(R.id.backgroundImage);
    ivLogo = root.findViewById(R.id.ivLogo);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static LoginBinding inflate(LayoutInflater inflater) {
    return new LoginBinding(inflater.inflate(R.layout.login, null, false));
  }
}
