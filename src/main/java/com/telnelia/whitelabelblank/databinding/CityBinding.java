/*
 * Holds the city screen layout: inflate builds the tree with no parent, and the constructor
 * resolves the toolbar, the progressView frame, the Lottie loader and the list once by id for the
 * owner to use through these fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

import ua.com.evos.taxi7979.R;

public final class CityBinding implements ViewBinding {
  private final View root;
  public final Toolbar toolbar;
  public final FrameLayout progressView;
  public final LottieAnimationView loader;
  public final RecyclerView recyclerView;

  private CityBinding(View root) {
    this.root = root;
    toolbar = root.findViewById(R.id.toolbar);
    progressView = root.findViewById(R.id.progressView);
    loader = root.findViewById(R.id.loader);
    recyclerView = root.findViewById(R.id.recyclerView);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static CityBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are dropped until the view is added to a
    // parent.
    return new CityBinding(inflater.inflate(R.layout.city, null, false));
  }
}
