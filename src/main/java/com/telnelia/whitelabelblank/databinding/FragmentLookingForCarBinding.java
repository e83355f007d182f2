/*
 * Holds the looking-for-car layout: inflate builds and optionally attaches the tree, and the
 * constructor resolves the order details list, the cancel button, the start time and status texts,
 * the waiting image and the search animation once by id.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.telnelia.whitelabelblank.view.button.ProgressButton;
import com.telnelia.whitelabelblank.view.order.OrderDetailsList;

import ua.com.evos.taxi7979.R;

public final class FragmentLookingForCarBinding implements ViewBinding {
  private final View root;
  public final OrderDetailsList orderDetails;
  public final ProgressButton cancelButton;
  public final TextView startTime;
  public final ImageView waitingView;
  public final LottieAnimationView searchAnimation;
  public final TextView statusText;

  /**
   * The ids for orderDetails and cancelButton must sit on OrderDetailsList and ProgressButton
   * views, or construction throws ClassCastException; a missing id just leaves the field null.
   */
  private FragmentLookingForCarBinding(View root) {
    this.root = root;
    orderDetails = root.findViewById(R.id.orderDetails);
    cancelButton = root.findViewById(R.id.cancelButton);
    startTime = root.findViewById(R.id.startTime);
    waitingView = root.findViewById(R.id.waitingView);
    searchAnimation = root.findViewById(R.id.searchAnimation);
    statusText = root.findViewById(R.id.statusText);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static FragmentLookingForCarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.fragment_looking_for_car, parent, false);
    if (attach) parent.addView(root);
    return new FragmentLookingForCarBinding(root);
  }
}
