/*
 * Holds the debt repayment layout: inflate builds it without a parent, and the private constructor
 * resolves the add card button, card radio group, progress bar and description text once, so the
 * owner works through these fields and getRoot.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class ActivityDebtRepaymentBinding implements ViewBinding {
  private final View root;
  public final Button addCardButton;
  public final RadioGroup rgCards;
  public final ProgressBar progress;
  public final TextView tvDebtDescription;

  /**
   * A missing id leaves its field null, and a view of another type throws ClassCastException here.
   */
  private ActivityDebtRepaymentBinding(View root) {
    this.root = root;
    addCardButton = root.findViewById(R.id.addCardButton);
    rgCards = root.findViewById(R.id.rgCards);
    progress = root.findViewById(R.id.progress);
    tvDebtDescription = root.findViewById(R.id.tvDebtDescription);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ActivityDebtRepaymentBinding inflate(LayoutInflater inflater) {
    return new ActivityDebtRepaymentBinding(inflater.inflate(R.layout.activity_debt_repayment, null, false));
  }
}
