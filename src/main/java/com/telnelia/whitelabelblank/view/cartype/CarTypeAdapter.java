/*
 * Binds car type items, each an icon and a name, into cards and highlights one selected position
 * by showing its name and fading its icon from half to full opacity over 300 ms. The item list is
 * the caller's own instance, so items the caller adds show up after the next notify call. The
 * selected position is only stored here and takes effect on the next bind.
 */
package com.telnelia.whitelabelblank.view.cartype;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ua.com.evos.taxi7979.R;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {

  private final List<CarTypeSelector.CarTypeItem> carTypes;

  /**
   * Starts at 0, so the first card is highlighted until the selector sets a position.
   */
  private int selectedPosition = 0;

  public CarTypeAdapter(List<CarTypeSelector.CarTypeItem> carTypes) {
    this.carTypes = carTypes;
  }

  private void animateIn(ImageView imageView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300)
        .play(ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.5f, 1.0f));

    animatorSet.start();
  }

  @Override
  public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_view_car_type_card, parent, false);
    CarTypeViewHolder viewHolder = new CarTypeViewHolder(v);
    // New holders start in the unselected look, half alpha with the name hidden.
    viewHolder.imageView.setAlpha(0.5f);
    viewHolder.nameView.setVisibility(View.INVISIBLE);

    return viewHolder;
  }

  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  @Override
  public int getItemCount() {
    return carTypes.size();
  }

  @Override
  public void onBindViewHolder(CarTypeViewHolder holder, int position) {
    holder.imageView.setImageResource(carTypes.get(position).iconRes);
    holder.nameView.setText(carTypes.get(position).nameRes);

    if (position == selectedPosition) {
      holder.nameView.setVisibility(View.VISIBLE);
      animateIn(holder.imageView);
    } else {
      // Holders are recycled, so a card that was once selected must have its name hidden and its
      // alpha reset here.
      holder.nameView.setVisibility(View.INVISIBLE);
      holder.imageView.setAlpha(0.5f);
    }
  }

  static class CarTypeViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;
    private final TextView nameView;

    public CarTypeViewHolder(View v) {
      super(v);
      imageView = v.findViewById(R.id.view_car_type_imageCar);
      nameView = v.findViewById(R.id.view_car_type_textCarName);
    }
  }
}
