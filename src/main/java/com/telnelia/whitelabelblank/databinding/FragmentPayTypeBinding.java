/*
 * Holds the payment type layout: inflate builds and optionally attaches the tree, and the
 * constructor resolves the progress bar, the ActionBarBackTitle toolbar, the pay type radio group
 * and the add card button once by id.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;

import ua.com.evos.taxi7979.R;

public final class FragmentPayTypeBinding implements ViewBinding {
  private final View root;
  public final ProgressBar progress;
  public final ActionBarBackTitle toolbar;
  public final RadioGroup rgPayTypes;
  public final Button addCardButton;

  /**
   * A missing id leaves its field null; a view of another type throws ClassCastException at that
   * line.
   */
  private FragmentPayTypeBinding(View root) {
    this.root = root;
    progress = root.findViewById(R.id.progress);
    toolbar = root.findViewById(R.id.toolbar);
    rgPayTypes = root.findViewById(R.id.rgPayTypes);
    addCardButton = root.findViewById(R.id.addCardButton);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static FragmentPayTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.fragment_pay_type, parent, false);
    if (attach) parent.addView(root);
    return new FragmentPayTypeBinding(root);
  }
}
