/*
 * Drives the address block of a new-order screen from the draft order's reactive state. It
 * subscribes to the draft's addresses, order type, focus and entrance subjects and redraws the
 * view whenever one of them changes. bindView has to come first: it attaches the view, subscribes
 * with delivery on the main thread, and starts loading the favourite addresses whose home and work
 * entries set the saved-address flags. updateViews is the central redraw. The first address fills
 * the pickup field, and in ADDRESS mode the last address fills the destination, along with a count
 * of the stops in between. detachView disposes the four subject subscriptions.
 */
package com.telnelia.whitelabelblank.view.address;

import com.telnelia.whitelabelblank.address.AddressCache;
import com.telnelia.whitelabelblank.ui.BasePresenter;
import com.telnelia.whitelabelblank.favorites.FavoritesRepository;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.network.responses.AddressItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Only updateSavedAddressFlags and onAddressesError check getView() for null. Every other drawing
 * path calls it directly, so those paths must run while a view is attached.
 */
public class AddressPresenter extends BasePresenter<AddressPresenter.AddressView> {

    /**
     * The surface the presenter draws through. Slots are indexed by route position, and position 0
     * holds the first address.
     */
    interface AddressView {

        void setAddressSlot(int position, Address address);

        void showWholeRoute(List<Address> addresses);

        void setAddressTo(String text);

        void setAddressFrom(String text);

        void setInterText(int number);

        void setSavedFlags(boolean isHomeIconVisibile, boolean isWorkIconVisible);

        void addAddressView(AddressItem addressItem);

        void setEntrance(String entrance);

        void hideSavedAddresses();

        void showToButton();

        void hideInterText();

        void showAddressPicker();

        void hideTo();

        void hideEntranceField();

        void showAddHint();

        void showEmptyHint();

        void showEntranceDialog();

        void showEntranceField();

        void clearEntrance();

        void showTaximeterTitle();
    }

    /**
     * Favourites from the last successful load. The list is empty until that load arrives, and
     * while it is empty updateSavedAddressFlags leaves the home and work flags untouched.
     */
    private final List<AddressItem> addressItems = new ArrayList<>();
    /**
     * These subjects belong to the DraftOrderModel and are read with getValue(). updateViews,
     * editLastSlot and the focus observer dereference the state and address values, so those
     * subjects need a value before any of these run.
     */
    private final BehaviorSubject<List<Address>> addressesSubject;
    private final BehaviorSubject<OrderPresenter.OrderType> stateSubject;
    private final BehaviorSubject<Boolean> focusSubject;
    private final BehaviorSubject<String> entranceSubject;
    private final FavoritesRepository addressRepository;
    /**
     * The current subscriptions, null when there are none. Each subscribe method disposes the old
     * one first, so a second bindView never leaves two observers on the same subject.
     */
    private DisposableObserver<List<Address>> addressesObserver;
    private DisposableObserver<OrderPresenter.OrderType> stateObserver;
    private DisposableObserver<Boolean> focusObserver;
    private DisposableObserver<String> entranceObserver;
    /**
     * The running favourites load. It is replaced on each load and disposed by whichever callback
     * finishes it.
     */
    private Disposable loadDisposable;

    /**
     * The subjects are taken from the model once, so this presenter keeps following those same
     * subject instances for its whole life.
     */
    AddressPresenter(DraftOrderModel model, FavoritesRepository addressRepository) {
        addressesSubject = model.observeAddresses();
        stateSubject = model.observeOrderType();
        focusSubject = model.observeFocus();
        entranceSubject = model.observeEntrance();
        this.addressRepository = addressRepository;
    }

    /**
     * Redraws from the current snapshot. For example, three addresses in ADDRESS mode give pickup
     * text from index 0, destination text from index 2 and an intermediate count of 1. In any
     * other mode the same list shows only the pickup, and the destination is hidden.
     */
    private void updateViews() {
        // A BehaviorSubject with no value yet returns null, so nothing is drawn until addresses
        // have been published.
        if (getAddresses() == null) {
            return;
        }
        List<Address> addresses = getAddresses();
        if (addresses.size() > 0) {
            getView().setAddressFrom(addressTextAt(0));
            updateAddressFrom(addresses.get(0));
        } else {
            getView().setAddressFrom("");
            getView().hideEntranceField();
        }
        // The order type must already be set; a null value here would throw.
        if (stateSubject.getValue().equals(OrderPresenter.OrderType.ADDRESS)) {
            updateSavedAddressFlags();
            updateToAndInter(addresses);
        } else {
            getView().hideSavedAddresses();
            getView().hideTo();
            showEmptyAddresses();
        }
    }

    /**
     * The destination is the last address, and the intermediates are everything between the first
     * and the last. With two addresses the destination is index 1 and the intermediate text is
     * hidden; with five addresses the view is told 3.
     */
    private void updateToAndInter(List<Address> addresses) {
        if (addresses.size() > 1) {
            getView().setAddressTo(addressTextAt(addresses.size() - 1));
        } else {
            getView().setAddressTo("");
        }
        if (addresses.size() > 2) {
            getView().setInterText(addresses.size() - 2);
        } else {
            getView().hideInterText();
        }
    }

    /**
     * Used outside ADDRESS mode. It hides the destination and the intermediate count and shows the
     * taximeter title.
     */
    private void showEmptyAddresses() {
        getView().hideInterText();
        getView().showTaximeterTitle();
        getView().hideTo();
    }

    private void updateEntrance(String entrance) {
        // Only an exactly empty string clears the field. A null entrance would throw here.
        if (entrance.equals("")) {
            getView().clearEntrance();
        } else {
            getView().setEntrance(entrance);
        }
    }

    private void updateAddressFrom(Address address) {
        // The entrance field appears only for a valid pickup address; otherwise it is hidden.
        if (Address.Companion.isValid(address)) {
            getView().showEntranceField();
            // The value is trimmed first, so an entrance made only of spaces counts as empty and
            // clears the field.
            updateEntrance(entranceSubject.getValue().trim());
        } else {
            getView().hideEntranceField();
        }
    }

    private void updateSavedAddressFlags() {
        // With a destination the saved-address row is hidden. Otherwise the home/work flags are
        // updated, but only after favourites have loaded.
        if (getAddresses().size() > 1 && getView() != null) {
            getView().hideSavedAddresses();
            getView().showToButton();
        } else {
            // With no favourites loaded yet the flags are left as they are; onAddressesLoaded
            // calls this method again once the favourites arrive.
            if (addressItems.size() > 0) {
                boolean isHomeSet = hasAddressOfType(AddressItem.AddressType.HOME);
                boolean isWorkSet = hasAddressOfType(AddressItem.AddressType.WORK);
                if (getView() != null) {
                    getView().setSavedFlags(isHomeSet, isWorkSet);
                }
            }
        }
    }

    /**
     * Turns focus changes into the hint shown in an empty address field.
     */
    private void subscribeFocus() {
        disposeFocus();
        focusObserver = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean hasFocus) {
                // The hints apply only to an empty route, so once any address exists a focus
                // change draws nothing. Gaining focus shows the empty hint, and losing it shows
                // the add hint.
                if (addressesSubject.getValue().size() == 0) {
                    if (hasFocus) {
                        getView().showEmptyHint();
                    } else {
                        getView().showAddHint();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // observeOn moves delivery to the main thread. A BehaviorSubject replays its current value
        // to a new observer, so the hint is drawn soon after subscribing.
        focusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(focusObserver);
    }

    private void subscribeEntrance() {
        disposeEntrance();
        entranceObserver = new DisposableObserver<String>() {

            @Override
            public void onNext(String string) {
                // Each new entrance value redraws the field, trimmed the same way as in
                // updateAddressFrom. This happens even while the field is hidden.
                updateEntrance(string.trim());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        entranceSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(entranceObserver);
    }

    private void subscribeState() {
        disposeState();
        stateObserver = new DisposableObserver<OrderPresenter.OrderType>() {
            @Override
            public void onNext(OrderPresenter.OrderType orderType) {
                // A change of order type redraws everything, because the type decides whether the
                // destination and the saved-address row appear.
                updateViews();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // When both subjects hold values, bindView queues two redraws on the main thread, one from
        // the address replay and one from this state replay.
        stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(stateObserver);
    }

    private void subscribeAddresses() {
        disposeAddresses();
        addressesObserver = new DisposableObserver<List<Address>>() {

            @Override
            public void onNext(List<Address> addresses) {
                // Any new address list triggers a full redraw; the list passed in isn't used,
                // because updateViews reads the subject's current value.
                updateViews();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        addressesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(addressesObserver);
    }

    /**
     * Nulling the field after dispose makes a repeated call a no-op. The four dispose methods
     * below follow the same pattern.
     */
    private void disposeFocus() {
        if (focusObserver != null) {
            focusObserver.dispose();
            focusObserver = null;
        }
    }

    private void disposeEntrance() {
        if (entranceObserver != null) {
            entranceObserver.dispose();
            entranceObserver = null;
        }
    }

    private void disposeState() {
        if (stateObserver != null) {
            stateObserver.dispose();
            stateObserver = null;
        }
    }

    private void disposeAddresses() {
        if (addressesObserver != null) {
            addressesObserver.dispose();
            addressesObserver = null;
        }
    }

    /**
     * A favourite that isn't loaded, or that lacks an address or an alias, sends the user to the
     * picker and publishes its type on AddressCache's item-type subject. For example, tapping home
     * with no HOME item opens the picker with a new AddressItem(HOME). A complete favourite is
     * appended as a route stop instead, and OTHER is published.
     */
    private void onAddressTypeSelected(AddressItem.AddressType type) {
        AddressItem existing = findAddressItem(type);
        if (existing == null || existing.getAddress() == null || existing.getAlias() == null) {
            AddressCache.INSTANCE.getItemTypeSubject().onNext(type);
            selectAddressItem(existing == null ? new AddressItem(type) : existing);
        } else {
            AddressCache.INSTANCE.getItemTypeSubject().onNext(AddressItem.AddressType.OTHER);
            addAddressItem(existing);
        }
    }

    /**
     * Appending needs a pickup first, so with an empty route nothing happens.
     */
    private void addAddressItem(AddressItem existing) {
        if (getAddresses().size() == 0) {
            return;
        }
        // The position is the current route size, for example 2 when two addresses exist, which
        // places the item after the last one. The address subject isn't changed here.
        existing.setPosition(getAddresses().size());
        getView().addAddressView(existing);
        updateToAndInter(getAddresses());
        getView().hideSavedAddresses();
        getView().showToButton();
    }

    /**
     * Publishes the item on AddressCache's map-address subject, then opens the picker.
     */
    private void selectAddressItem(AddressItem item) {
        AddressCache.INSTANCE.getMapAddressSubject().onNext(item);
        getView().showAddressPicker();
    }

    /**
     * True when any favourite of this type has an address with a name. The alias isn't checked
     * here, unlike in onAddressTypeSelected, so an item can raise a flag and still send a click to
     * the picker.
     */
    private boolean hasAddressOfType(AddressItem.AddressType type) {
        boolean is = false;
        for (AddressItem item : addressItems) {
            if (item.getAddressType() == type) {
                if (item.getAddress() != null && item.getAddress().getName() != null) {
                    is = true;
                }
            }

        }
        return is;
    }

    /**
     * Returns the first favourite of this type, or null; any later item of the same type is never
     * returned.
     */
    private AddressItem findAddressItem(AddressItem.AddressType type) {
        for (AddressItem item1 : addressItems) {
            if (item1.getAddressType() == type) {
                return item1;
            }
        }
        return null;
    }

    /**
     * Display text comes from Address.toString, and the index must be inside the current list.
     */
    private String addressTextAt(int i) {
        return getAddresses().get(i).toString();
    }

    private List<Address> getAddresses() {
        return addressesSubject.getValue();
    }

    /**
     * Opens the next free slot with no address; with two addresses the view gets slot 2.
     */
    void addAddressSlot() {
        getView().setAddressSlot(getAddresses().size(), null);
    }

    /**
     * With no addresses, slot 0 opens empty.
     */
    void editFirstSlot() {
        if (getAddresses().size() > 0) {
            //noinspection ConstantConditions
            getView().setAddressSlot(0, getAddresses().get(0));
        } else {
            getView().setAddressSlot(0, null);
        }
    }

    void editEntrance() {
        getView().showEntranceDialog();
    }

    void showWholeRoute() {
        getView().showWholeRoute(getAddresses());
    }

    /**
     * Does nothing in TAXIMETER mode, because that mode has no destination field.
     */
    public void editLastSlot() {
        if (stateSubject.getValue().equals(OrderPresenter.OrderType.TAXIMETER)) {
            return;
        }
        // i is the last index. With three addresses slot 2 opens holding that address. With only a
        // pickup (i = 0), slot 1 opens empty, so a destination is added after the pickup. With no
        // addresses (i = -1), slot 0 opens empty.
        int i = getAddresses().size() - 1;
        if (i > 0) {
            getView().setAddressSlot(i, getAddresses().get(i));
        } else if (i == 0) {
            getView().setAddressSlot(1, null);
        } else {
            getView().setAddressSlot(0, null);
        }
    }

    private void onAddressesLoaded(List<AddressItem> addresses) throws Exception {
        // Each load replaces the favourites held, so a rebind does not keep the older ones.
        addressItems.clear();
        addressItems.addAll(addresses);
        updateSavedAddressFlags();
        // The subscription is disposed after its first delivery, so any later emissions from the
        // repository aren't received.
        loadDisposable.dispose();
    }

    /**
     * On failure the saved-address row is hidden and the subscription released; the error goes no
     * further.
     */
    private void onAddressesError(Throwable e) throws Exception {
        if (getView() != null) {
            getView().hideSavedAddresses();
        }
        loadDisposable.dispose();
    }

    private void loadSavedAddresses() {
        // An earlier load still running is cancelled, so only this latest load delivers and is
        // disposed by the callbacks.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Both callbacks touch the view, so results are delivered on the main thread.
        loadDisposable = addressRepository.getFavoriteAddresses(false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAddressesLoaded,
                        this::onAddressesError
                );
    }

    /**
     * The subscriptions are disposed before the base detach, so later values aren't delivered to a
     * view that is going away.
     */
    @Override
    public void detachView() {
        disposeAddresses();
        disposeState();
        disposeFocus();
        disposeEntrance();
        super.detachView();
    }

    /**
     * The view is attached before subscribing, because the replayed values are drawn through
     * getView().
     */
    public void bindView(AddressView view) {
        super.attachView(view);
        subscribeAddresses();
        subscribeState();
        subscribeFocus();
        subscribeEntrance();
        // Draws the flags from any favourites already held, before the fresh load replaces them.
        updateSavedAddressFlags();
        loadSavedAddresses();
    }

    /**
     * Home and work clicks share one path and differ only in the type they pass.
     */
    public void onHomeAddressClicked() {
        onAddressTypeSelected(AddressItem.AddressType.HOME);
    }

    public void onWorkAddressClicked() {
        onAddressTypeSelected(AddressItem.AddressType.WORK);
    }

}
