/*
 * Holds the balance layout: inflate builds the tree, optionally appending it to parent, and the
 * constructor resolves the navigation and repay buttons, the balance, info, hint and status texts
 * and the progress bar once by id, so the owner reads and updates them only through these fields.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class FragmentBalanceBinding implements ViewBinding {
  private final View root;
  public final Button navigationButton;
  public final Button repayButton;
  public final TextView balanceText;
  public final TextView infoLabel;
  public final TextView hintLabel;
  public final TextView statusText;
  public final ProgressBar progressView;

  /**
   * A missing id leaves that field null; an id on a view of another type throws ClassCastException
   * during construction.
   */
  private FragmentBalanceBinding(View root) {
    this.root = root;
    navigationButton = root.findViewById(R.id.navigationButton);
    repayButton = root.findViewById(R.id.repayButton);
    balanceText = root.findViewById(R.id.balanceText);
    infoLabel = root.findViewById(R.id.infoLabel);
    hintLabel = root.findViewById(R.id.hintLabel);
    statusText = root.findViewById(R.id.statusText);
    progressView = root.findViewById(R.id.progressView);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static FragmentBalanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.fragment_balance, parent, false);
    if (attach) parent.addView(root);
    return new FragmentBalanceBinding(root);
  }
}
