/*
 * Supplies AddressPresenter instances for javax.inject. get builds a new presenter on each call
 * from a DraftOrderModel and a FavoritesRepository taken from their providers, with no caching.
 * createPresenter does the same from objects already at hand and gives code outside the package a
 * route to the package-private constructor.
 */
package com.telnelia.whitelabelblank.view.address;

import com.telnelia.whitelabelblank.favorites.FavoritesRepository;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;

import javax.inject.Provider;

public final class AddressPresenterFactory implements Provider<AddressPresenter> {
  private final Provider<DraftOrderModel> modelProvider;
  private final Provider<FavoritesRepository> addressRepositoryProvider;

  public AddressPresenterFactory(Provider<DraftOrderModel> modelProvider, Provider<FavoritesRepository> addressRepositoryProvider) {
    this.modelProvider = modelProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public AddressPresenter get() {
    return createPresenter(modelProvider.get(), addressRepositoryProvider.get());
  }

  public static AddressPresenter createPresenter(DraftOrderModel model, FavoritesRepository addressRepository) {
    return new AddressPresenter(model, addressRepository);
  }
}
