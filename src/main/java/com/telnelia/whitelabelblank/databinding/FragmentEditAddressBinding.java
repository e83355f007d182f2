/*
 * Holds the address editing layout: inflate builds and optionally attaches the tree, and the
 * constructor resolves the name, comment, entrance and address fields, the progress bar, the
 * toolbar and the save button once by id.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;

import ua.com.evos.taxi7979.R;

public final class FragmentEditAddressBinding implements ViewBinding {
  private final View root;
  public final EditText editName;
  public final EditText editComment;
  public final EditText editEntrance;
  public final EditText editAddress;
  public final ProgressBar progress;
  public final ActionBarBackTitle toolbar;
  public final Button saveButton;

  private FragmentEditAddressBinding(View root) {
    this.root = root;
    editName = root.findViewById(R.id.editName);
    editComment = root.findViewById(R.id.editComment);
    editEntrance = root.findViewById(R.id.editEntrance);
    editAddress = root.findViewById(R.id.editAddress);
    progress = root.findViewById(R.id.progress);
    // toolbar is typed as the custom ActionBarBackTitle, so the view with this id must be that
    // class or construction throws ClassCastException.
    toolbar = root.findViewById(R.id.toolbar);
    saveButton = root.findViewById(R.id.saveButton);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static FragmentEditAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Inflating against parent with attach false applies the root's layout_ attributes without
    // adding it.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attach) parent.addView(root);
    return new FragmentEditAddressBinding(root);
  }
}
