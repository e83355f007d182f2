/*
 * Order-form view that shows the route's from, intermediate-count, to and entrance rows plus home
 * and work shortcuts, and serves as the AddressView of an injected AddressPresenter. Clicks go to
 * the presenter, which calls back through the overridden methods to fill rows or toggle their
 * visibility. Address edits are published through AddressCache subjects before the hosting
 * MainView is asked to open its dialog. The presenter is bound on attach and detached on detach,
 * and refresh binds it again.
 */
package com.telnelia.whitelabelblank.view.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.address.AddressCache
import com.telnelia.whitelabelblank.mvp.neworder.route.WholeRouteDialog
import com.telnelia.whitelabelblank.databinding.AddressSelectorBinding
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.network.responses.AddressItem
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class AddressSelector(context: Context, set: AttributeSet?) : RelativeLayout(context, set), AddressPresenter.AddressView {

    private var binding: AddressSelectorBinding? = null
    /**
     * Valid from init on; the binding is kept while detached, so the view can be attached again.
     */
    private val requireBinding get() = binding!!

    /**
     * Supplied by newOrderComponent in init; in edit mode it is never injected, so any use of
     * presenter there throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: AddressPresenter
    /**
     * Set only while attached and only when the context is a MainView; calls through it are
     * skipped otherwise.
     */
    private var navigationListener: MainView? = null

    init {

        // Passing true for attachToParent adds the inflated rows under this RelativeLayout.
        binding = AddressSelectorBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isInEditMode) {
            (context.applicationContext as MainApplication).newOrderComponent.inject(this)
        } else {
            // Placeholder text, shown only in the layout editor preview.
            requireBinding.addressFromText.text = "Test text from"
            requireBinding.interPointsText.text = "5 medium test points"
            requireBinding.addressToText.text = "Test text to"
        }

        // onClick callbacks
        requireBinding.addressFromText.setOnClickListener { presenter.editFirstSlot() }
        requireBinding.interPointsText.setOnClickListener { presenter.showWholeRoute() }
        requireBinding.addressToText.setOnClickListener { presenter.editLastSlot() }
        requireBinding.toButton.setOnClickListener { presenter.addAddressSlot() }
        requireBinding.entranceText.setOnClickListener { presenter.editEntrance() }
        requireBinding.homeButton.setOnClickListener { presenter.onHomeAddressClicked() }
        requireBinding.workButton.setOnClickListener { presenter.onWorkAddressClicked() }
    }

    /**
     * Binding again replays the draft into the rows and reloads the saved addresses.
     */
    fun refresh() {
        presenter.bindView(this)
    }

    private fun showDialog() {
        // The cast requires this view to sit in a MainActivity; any other context throws
        // ClassCastException.
        WholeRouteDialog().show((context as MainActivity).supportFragmentManager, null)
    }

    override fun hideEntranceField() {
        requireBinding.entranceText.visibility = View.GONE
    }

    override fun setAddressSlot(index: Int, address: Address?) {
        // Publishes the OTHER type, then an item wrapping the address with its slot index, then
        // asks the host to open its dialog; a null address goes into the item as is.
        AddressCache.itemTypeSubject.onNext(AddressItem.AddressType.OTHER)
        AddressCache.mapAddressSubject.onNext(AddressItem(address, index))
        navigationListener?.showDialog()
    }

    override fun addAddressView(item: AddressItem?) {
        // A null item throws NullPointerException here instead of reaching the subject.
        AddressCache.addressItemSubject.onNext(item!!)
    }

    override fun showToButton() {
        requireBinding.toButton.visibility = View.VISIBLE
    }

    override fun showEntranceField() {
        requireBinding.entranceText.visibility = View.VISIBLE
    }

    override fun showAddHint() {
        // Clears the from row and hides the autodetect icon; setAddressFrom calls this before
        // writing the address.
        with(requireBinding) {
            addressFromText.text = ""
            autodetectIcon.visibility = View.INVISIBLE
        }
    }

    override fun clearEntrance() {
        // Resets the row to its plain label rather than to empty text.
        requireBinding.entranceText.text = context.getString(R.string.entrance_name)
    }

    override fun showEntranceDialog() {
        navigationListener?.showEntranceDialog()
    }

    override fun hideInterText() {
        requireBinding.interPointsLayout.visibility = View.GONE
    }

    override fun hideTo() {
        requireBinding.toButton.visibility = View.GONE
    }

    override fun hideSavedAddresses() {
        requireBinding.savedAddressesLayout.visibility = View.GONE
    }

    override fun showAddressPicker() {
        navigationListener?.showDialog()
    }

    override fun setSavedFlags(home: Boolean, work: Boolean) {
        // Showing the saved shortcuts hides the to button. Each flag picks the default or the
        // disabled drawable, so home true and work false gives an active home icon and a disabled
        // work icon.
        requireBinding.toButton.visibility = View.GONE
        requireBinding.savedAddressesLayout.visibility = View.VISIBLE

        if (home) {
            requireBinding.homeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_button_default))
        } else {
            requireBinding.homeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_button_disabled))
        }

        if (work) {
            requireBinding.workButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.work_button_default))
        } else {
            requireBinding.workButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.work_button_disabled))
        }
    }

    override fun showWholeRoute(route: List<Address>) {
        showDialog()
    }

    override fun showTaximeterTitle() {
        requireBinding.addressToText.setText(R.string.view_address_selector_taxometer)
    }

     override fun onAttachedToWindow() {
        // super runs first. A context that is not a MainView leaves navigationListener null, so
        // dialog requests are dropped.
        super.onAttachedToWindow()
        (context as? MainView)?.let { navigationListener = it }

        if (!isInEditMode) {
            // Binding on every attach means that re-attaching after a detach restores the
            // presenter link and replays the rows.
            presenter.bindView(this)
        }
    }

    override fun onDetachedFromWindow() {
        // The activity is dropped on detach so this view does not hold it afterwards; attaching
        // sets it again.
        navigationListener?.let { navigationListener = null }

        // Pairs with the bind in onAttachedToWindow, so each attach has a matching detach and edit
        // mode skips both.
        if (!isInEditMode) presenter.detachView()

        super.onDetachedFromWindow()
    }

    override fun showEmptyHint() {
        // Shows the autodetect prompt and its icon in the from row, the reverse of showAddHint.
        requireBinding.addressFromText.setText(R.string.view_address_selector_fromAutodetect)
        requireBinding.autodetectIcon.visibility = View.VISIBLE
    }

    override fun setAddressFrom(address: String) {
        showAddHint()
        requireBinding.addressFromText.text = address
    }

    override fun setAddressTo(address: String) {
        requireBinding.addressToText.text = address
    }

    override fun setEntrance(text: String) {
        // entrance_value_formatter must hold one placeholder for the text; String.format uses the
        // default locale.
        requireBinding.entranceText.text = String.format(context.getString(R.string.entrance_value_formatter), text)
    }

    override fun setInterText(i: Int) {
        requireBinding.interPointsLayout.visibility = View.VISIBLE
        // The layout is made visible on every call, undoing hideInterText; i fills the count
        // placeholder, e.g. 2 for two intermediate points.
        requireBinding.interPointsText.text = String.format(context.getString(R.string.address_selector_number_of_interpoints), i)
    }
}
