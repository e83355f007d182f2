/*
 * Holds the choose-address layout with its map, autocomplete field, confirm buttons, locate
 * button, message area and progress bar: inflate builds and optionally attaches the tree, and the
 * constructor resolves all ten views once by id.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText;

import ua.com.evos.taxi7979.R;

public final class ChooseAddressBinding implements ViewBinding {
  private final View root;
  /**
   * Only the lookup happens here; the MapView lifecycle methods still have to be forwarded by
   * whoever owns this binding.
   */
  public final MapView mapView;
  public final AutocompleteAddressText autocomplete;
  public final FloatingActionButton confirm;
  public final FloatingActionButton confirmOnMap;
  public final ImageButton mapLocate;
  public final LinearLayout messageContainer;
  public final TextView messageText;
  public final Button addViaCity;
  public final Button setCurrentLocation;
  public final ProgressBar progress;

  /**
   * A missing id leaves that field null, and a view of a different type throws ClassCastException
   * on assignment.
   */
  private ChooseAddressBinding(View root) {
    this.root = root;
    mapView = root.findViewById(R.id.mapView);
    autocomplete = root.findViewById(R.id.autocomplete);
    confirm = root.findViewById(R.id.confirm);
    confirmOnMap = root.findViewById(R.id.confirmOnMap);
    mapLocate = root.findViewById(R.id.mapLocate);
    messageContainer = root.findViewById(R.id.messageContainer);
    messageText = root.findViewById(R.id.messageText);
    addViaCity = root.findViewById(R.id.addViaCity);
    setCurrentLocation = root.findViewById(R.id.setCurrentLocation);
    progress = root.findViewById(R.id.progress);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ChooseAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Passing parent with attach false still lets its LayoutParams apply the root's layout_
    // attributes.
    View root = inflater.inflate(R.layout.choose_address, parent, false);
    if (attach) parent.addView(root);
    return new ChooseAddressBinding(root);
  }
}
