/*
 * Holds the loading screen layout: inflate builds the tree with no parent, and the constructor
 * resolves the background and logo images once, so the owner reaches both through these fields and
 * gets the tree from getRoot.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class LoadingScreenBinding implements ViewBinding {
  private final View root;
  public final ImageView ivBackground;
  public final ImageView ivLogo;

  private LoadingScreenBinding(View root) {
    this.root = root;
    ivBackground = root.findViewById(R.id.ivBackground);
    ivLogo = root.findViewById(R.id.ivLogo);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static LoadingScreenBinding inflate(LayoutInflater inflater) {
    return new LoadingScreenBinding(inflater.inflate(R.layout.loading_screen, null, false));
  }
}
