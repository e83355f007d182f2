/*
 * Edits a single favourite address and saves, updates or deletes it through the injected
 * repository. The address arrives through AddressCache once the view exists: prepareAddress keeps
 * a working copy in address and, on the first arrival only, a baseline in originalAddress, then
 * fills the fields. Text watchers compare the fields with that baseline to enable or disable the
 * save button. Saving, updating and deleting each show progress, then refresh the favourites and
 * go back on success or show an error dialog. Tapping the address field publishes the current item
 * to AddressCache and asks the host activity to open address choice.
 */
package com.telnelia.whitelabelblank.address.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.address.AddressCache
import com.telnelia.whitelabelblank.databinding.FragmentEditAddressBinding
import com.telnelia.whitelabelblank.ui.dialogs.ConfirmDialog
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import com.telnelia.whitelabelblank.favorites.FavoritesRepository
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import ua.com.evos.taxi7979.R

class AddressEditFragment : BaseFragment() {

    /**
     * Set by the profile component's inject in onAttach, before any view or subscription uses it.
     */
    lateinit var addressUseCase: FavoritesRepository

    private var _binding: FragmentEditAddressBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Stays null unless the host activity implements the navigation interface, and selectAddress
     * then fails on its non-null assertion.
     */
    private var navigationListener: MainNavigationListener? = null
    private var address: AddressItem? = null
    /**
     * Baseline for change detection, taken from the first item received and kept when later items
     * arrive, so edits made across an address re-pick still count as changes.
     */
    private var originalAddress: AddressItem? = null

    override fun initViews(view: View) {
        super.initViews(view)
        setupToolbar()
        setupListeners()
    }

    override fun bindDisposables(cd: CompositeDisposable) {
        cd.add(AddressCache.observeAddressItem()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each emission replaces the working copy, and prepareAddress ignores null items.
                prepareAddress(it)
                // Reset the shared item once it has been consumed
                AddressCache.addressItemSubject.onNext(AddressCache.empty)
            }) { error -> Timber.d(error.message) }
        )
    }

    private fun prepareAddress(item: AddressItem?) {
        if (item == null) return
        // Copies the item so field edits do not touch the cached instance, and mirrors addressType
        // into type.
        address = item.copy().apply { type = addressType?.value }
        originalAddress = originalAddress ?: address!!.copy()
        // The type always comes from the baseline, so an item returned from address choice cannot
        // change HOME or WORK; if neither has a type, FAVORITE is used.
        address!!.addressType = originalAddress?.addressType ?: AddressItem.AddressType.FAVORITE
        applyAddressFromItem(address!!)
        updateMenuButtons()
        fillFields()
    }

    /**
     * Entrance is parsed with toIntOrNull, so a blank or non-numeric field compares as null; the
     * street is compared through the working copy because it is not an editable text field.
     */
    private fun isAddressUnchanged(): Boolean {
        return binding.editName.text.toString() == originalAddress?.alias &&
                binding.editComment.text.toString() == originalAddress?.comment &&
                binding.editEntrance.text.toString().toIntOrNull() == originalAddress?.entrance &&
                address!!.address?.name == originalAddress?.address?.name &&
                address!!.address?.number == originalAddress?.address?.number
    }

    private fun deleteAddress() {
        // Progress is hidden in the result callback: a true result closes the screen via
        // closeOnSuccess and false shows the error dialog.
        showProgress()
        addDisposable(addressUseCase.deleteFavoriteAddress(address?.uid!!)
            .subscribe { result ->
                hideProgress()
                if (result) closeOnSuccess()
                else showError()
            }
        )
    }

    private fun showDeleteDialog() {
        var title = getString(R.string.removal)
        var message = getString(R.string.are_you_sure_delete_address)
        var buttonText = getString(R.string.delete)
        val type = address?.addressType
        // HOME and WORK entries are cleared rather than removed, so the dialog uses clearing
        // wording; the message is formatted with the alias.
        if (type == AddressItem.AddressType.HOME || type == AddressItem.AddressType.WORK) {
            title = getString(R.string.cleaning)
            message = getString(R.string.are_you_sure_clear_address)
            buttonText = getString(R.string.clear)
        }
        ConfirmDialog.create(title, String.format(message, address?.alias), buttonText).apply {
            setOnOkListener { deleteAddress() }
            show(this@AddressEditFragment.childFragmentManager, null)
        }
    }

    private fun fillFields() {
        // Runs before the fields are filled so the fixed HOME or WORK label is what editName
        // shows.
        updateAliasForType()
        address?.let {
            binding.editName.setText(it.alias)
            binding.editEntrance.setText(it.entrance?.toString())
            binding.editComment.setText(it.comment)
            var addr = it.address?.name
            if (it.address?.number != null) {
                // Produces text such as "Main St, 12", or "12" without a street name.
                addr = listOfNotNull(addr, it.address?.number).joinToString(", ")
            }
            binding.editAddress.setText(addr)
        }
        // setText already fires the watchers; this call also covers an address with no fields to
        // set.
        updateSaveButton()
    }

    private fun hideProgress() {
        binding.progress.visibility = View.GONE
    }

    private fun showProgress() {
        binding.progress.visibility = View.VISIBLE
    }

    private fun applyAddressFromItem(addressInfo: AddressItem) {
        address?.address = addressInfo.address
    }

    private fun saveAddress() {
        showProgress()
        // Reached only when uid is null, meaning the address has not been stored yet.
        addDisposable(addressUseCase.addFavoriteAddress(address!!)
            .subscribe { result ->
                hideProgress()
                if (result) closeOnSuccess()
                else showError()
            }
        )
    }

    private fun updateAliasForType() {
        when (address?.addressType) {
            AddressItem.AddressType.HOME -> {
                // TYPE_NULL stops the keyboard from opening, so the fixed label cannot be typed
                // over.
                binding.editName.inputType = InputType.TYPE_NULL
                address?.alias = getString(R.string.home)
            }
            AddressItem.AddressType.WORK -> {
                binding.editName.inputType = InputType.TYPE_NULL
                address?.alias = getString(R.string.work)
            }
            else -> {}
        }
        // Copying the alias into the baseline keeps the name field from counting as changed just
        // because it now shows the fixed label.
        originalAddress?.alias = address?.alias
    }

    /**
     * Inner so it can reach updateSaveButton; every field gets its own instance and re-checks the
     * button after each edit.
     */
    inner class AddressTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) = updateSaveButton()
    }

    private fun setupListeners() {
        binding.editAddress.setOnClickListener {
            selectAddress(address!!)
        }
        binding.editName.addTextChangedListener(AddressTextWatcher())
        binding.editAddress.addTextChangedListener(AddressTextWatcher())
        binding.editEntrance.addTextChangedListener(AddressTextWatcher())
        binding.editComment.addTextChangedListener(AddressTextWatcher())
    }

    private fun updateMenuButtons() {
        // The menu is only ever shown here, never hidden, and appears only for stored addresses
        // that have a uid.
        if (address?.uid != null) binding.toolbar.setMenuButtonVisibility(View.VISIBLE)
        val type = address?.addressType
        if (type == AddressItem.AddressType.HOME || type == AddressItem.AddressType.WORK) {
            binding.toolbar.setMenuButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.clean_button))
        } else {
            binding.toolbar.setMenuButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.delete_button_default))
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setTitle(getString(R.string.fragment_edit_favorite_addressTitle))
        binding.toolbar.setOnBackButtonClickListener { closeFragment() }
        binding.toolbar.setOnMenuButtonClickListener { showDeleteDialog() }
        // On first layout address is still null, so the icon falls back to the delete drawable
        // until an item arrives.
        updateMenuButtons()
    }

    private fun showError() {
        ErrorMessageDialog().show(parentFragmentManager, null)
    }

    private fun saveOrUpdateAddress() {
        // Field values are written into the working copy before the repository call, so the
        // request carries the current input.
        syncAddressFromInputs()
        if (address?.uid == null) saveAddress()
        else updateAddress()
    }

    private fun updateAddress() {
        showProgress()
        addDisposable(addressUseCase.updateFavoriteAddress(address!!)
            .subscribe { result ->
                hideProgress()
                if (result) closeOnSuccess()
                else showError()
            }
        )
    }

    private fun closeFragment() = goBack()

    /**
     * The favourites list is reloaded before going back, and the empty error handler leaves the
     * screen open if that reload fails.
     */
    private fun closeOnSuccess() {
        addDisposable(addressUseCase.getFavoriteAddresses(true, true)
            .subscribe({ closeFragment() }, {})
        )
    }

    class ErrorMessageDialog : BaseErrorDialog() {
        override fun getTitleText(): String {
            return requireContext().getString(R.string.error)
        }

        override fun getMessageText(): String {
            return requireContext().getString(R.string.error_try_again)
        }
    }

    fun selectAddress(address: AddressItem) {
        // Typed values are stored first so they are restored when the item comes back through
        // AddressCache after the choice.
        syncAddressFromInputs()
        AddressCache.mapAddressSubject.onNext(address)
        navigationListener!!.showFavoriteAddressChoice()
    }

    private fun syncAddressFromInputs() {
        address?.let {
            // HOME and WORK keep their fixed alias rather than the name field's text.
            if (it.addressType != AddressItem.AddressType.HOME && it.addressType != AddressItem.AddressType.WORK) {
                it.alias = binding.editName.text.toString()
            }
            it.entrance = binding.editEntrance.text.toString().toIntOrNull()
            it.comment = binding.editComment.text.toString()
        }
    }

    private fun updateSaveButton() {
        // The button is disabled with alpha 0.5 and no click listener when the address or name is
        // blank or nothing differs from the baseline; for example, clearing the name dims it even
        // if other fields changed.
        if (binding.editAddress.text.isBlank() ||
            binding.editName.text.isBlank() ||
            isAddressUnchanged()
        ) {
            binding.saveButton.alpha = 0.5f
            binding.saveButton.setOnClickListener(null)
        } else {
            binding.saveButton.alpha = 1f
            binding.saveButton.setOnClickListener { saveOrUpdateAddress() }
        }
    }

    override fun onAttach(context: Context) {
        if (activity is MainNavigationListener) navigationListener = activity as MainNavigationListener
        (context.applicationContext as MainApplication).profileComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEditAddressBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the view while the fragment
        // remains.
        _binding = null
    }

}
