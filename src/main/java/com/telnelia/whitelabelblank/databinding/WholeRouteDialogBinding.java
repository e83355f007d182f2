/*
 * Binds the whole_route_dialog layout: a RecyclerView for the route, plus buttons to add a point
 * and to close. inflate always inflates detached and adds the root to parent only when asked. The
 * returned root is therefore the layout itself either way.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.taxi7979.R;

public final class WholeRouteDialogBinding implements ViewBinding {
  private final View root;
  public final RecyclerView routeList;
  public final Button addPointButton;
  public final Button closeButton;

  private WholeRouteDialogBinding(View root) {
    this.root = root;
    routeList = root.findViewById(R.id.routeList);
    addPointButton = root.findViewById(R.id.addPointButton);
    closeButton = root.findViewById(R.id.closeButton);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static WholeRouteDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.whole_route_dialog, parent, false);
    // A null parent with attach true throws here.
    if (attach) parent.addView(root);
    return new WholeRouteDialogBinding(root);
  }
}
