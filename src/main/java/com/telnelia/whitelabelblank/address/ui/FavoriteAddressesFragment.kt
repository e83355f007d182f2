/*
 * Shows the user's saved addresses as a list and turns taps and the add button into either address
 * picking or address editing. When the fragment binds its disposables, the favorites from
 * FavoritesRepository arrive on the main thread and are wrapped in a new AddressListAdapter, which
 * calls back onAddressSelected. A selected item either goes straight to
 * AddressCache.addressItemSubject or, when it is an empty non-favorite slot, starts the add flow.
 * The add flow publishes a blank AddressItem on AddressCache.mapAddressSubject and asks the
 * activity for the choice screen. addressTypeFilter keeps the type from the last tap or button
 * press and is written onto items that come back through AddressCache.observeAddressItem before
 * the edit screen opens.
 */
package com.telnelia.whitelabelblank.address.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.FragmentFavoriteAddressesBinding
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import com.telnelia.whitelabelblank.favorites.FavoritesRepository
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.address.AddressCache
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class FavoriteAddressesFragment : BaseFragment(), AddressListAdapter.AddressSelectionCallback {

    private var navigationListener: MainNavigationListener? = null
    private var addressAdapter: AddressListAdapter? = null
    /**
     * Type of the address currently being added or edited. It starts as FAVORITE, is set by
     * onAddressSelected and the add button, and is read by addAddress, canAddAddress and
     * applyAddressType.
     */
    private var addressTypeFilter: AddressItem.AddressType = AddressItem.AddressType.FAVORITE

    @Inject
    lateinit var addressUseCase: FavoritesRepository

    private var _binding: FragmentFavoriteAddressesBinding? = null

    override fun onAddressSelected(
        item: AddressItem
    ) {
        // Items with no type count as favorites. Both addressType and the raw type value are set
        // so the two agree, and this also makes the non-null assertion below hold.
        if (item.addressType == null) {
            item.addressType = AddressItem.AddressType.FAVORITE
            item.type = AddressItem.AddressType.FAVORITE.value
        }
        addressTypeFilter = item.addressType!!
        // A non-favorite entry with no address name is an empty slot. Tapping it starts the add
        // flow for that type instead of passing the item on.
        if (isAddressIncomplete(item)) {
            addAddress()
        } else {
            AddressCache.addressItemSubject.onNext(item)
        }
    }

    /**
     * The favorites list feeds showAddresses, and every item from AddressCache goes to
     * applyAddressType.
     */
    override fun bindDisposables(cd: CompositeDisposable) {
        cd.addAll(
            addressUseCase.getFavoriteAddresses(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showAddresses(it) },
            AddressCache.observeAddressItem()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { applyAddressType(it) }
        )
    }

    override fun initViews(view: View) {
        super.initViews(view)
        val actionBar = view.findViewById<ActionBarBackTitle>(R.id.favorite_addresses_action_bar)
        actionBar.setOnBackButtonClickListener { goBack() }
        binding.addressesList.layoutManager = LinearLayoutManager(context)
        binding.addButton.setOnClickListener {
            // The add button always adds a plain favorite, which resets any type left over from an
            // earlier tap.
            addressTypeFilter = AddressItem.AddressType.FAVORITE
            addAddress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoriteAddressesBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        if (activity is MainNavigationListener) {
            navigationListener = activity as MainNavigationListener
        }
        (context.applicationContext as MainApplication).profileComponent.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws until onCreateView inflates a new view.
        _binding = null
    }

    private fun addAddress() {
        // There is no adapter until the list has loaded, so add requests made before then are
        // dropped. This also guards the non-null assertion in canAddAddress.
        if (addressAdapter == null) {
            return
        }
        if (canAddAddress()) {
            pickAddress(AddressItem(addressTypeFilter))
            return
        }
        MaxAddressCountDialog().show(parentFragmentManager, null)
    }

    private fun isAddressIncomplete(addressItem: AddressItem): Boolean {
        // Favorites are never incomplete. For other types, either a null address or a null or
        // blank name counts, so a HOME item whose address name is "  " returns true.
        return addressItem.addressType != AddressItem.AddressType.FAVORITE && (addressItem.address == null || addressItem.address!!.name.isNullOrBlank())
    }

    // Home and work addresses can always be added; other addresses only below 12 entries
    private fun canAddAddress(): Boolean {
        // The count covers every item in the adapter. With 12 items, a FAVORITE add shows
        // MaxAddressCountDialog, while a HOME add still goes ahead.
        return addressAdapter!!.itemCount < 12 || addressTypeFilter == AddressItem.AddressType.HOME || addressTypeFilter == AddressItem.AddressType.WORK
    }

    private fun applyAddressType(
        addressItem: AddressItem?
    ) {
        // Null items are ignored. Otherwise the current filter overwrites the item's type, and the
        // activity must implement MainView or the non-null assertion throws.
        if (addressItem != null) {
            addressItem.addressType = addressTypeFilter
            navigationListener!!.showEditAddress()
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding: FragmentFavoriteAddressesBinding
        get() = _binding!!

    fun pickAddress(address: AddressItem) {
        // The blank item is published before the choice screen is requested.
        AddressCache.mapAddressSubject.onNext(address)
        navigationListener!!.showFavoriteAddressChoice()
    }

    private fun showAddresses(
        responses: List<AddressItem>
    ) {
        // Each emission replaces the adapter, so canAddAddress always counts the latest list.
        addressAdapter = AddressListAdapter(responses, this)
        binding.addressesList.adapter = addressAdapter
    }

    /**
     * Error dialog that addAddress shows when the entry limit is reached.
     */
    class MaxAddressCountDialog : BaseErrorDialog() {
        override fun getTitleText(): String {
            return requireContext().getString(R.string.error)
        }

        override fun getMessageText(): String {
            return requireContext().getString(R.string.max_favorite_address_count)
        }
    }
}
