/*
 * A RelativeLayout around an autocomplete field that suggests addresses, putting saved addresses
 * that match the text ahead of server search results. Typed text goes from a TextWatcher into a
 * PublishSubject, is debounced, and reaches onTextEntered. That call sets query and inputText
 * through setSearchText, then either clears the server results or asks AddressSuggestions for new
 * ones. Each result list is merged by updateSuggestions and handed to the inner adapter. Picking a
 * row sets selectedItem and either reports it to OnAddressChangeListener or first loads street
 * details, while OnLoadingListener hears when each load starts and ends. Saved addresses load and
 * the watcher is added on every attach to a window, and on detach the running loads are cancelled
 * and the watcher is removed.
 */
package com.telnelia.whitelabelblank.view.address

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.address.suggest.AddressSuggestions
import com.telnelia.whitelabelblank.databinding.AutocompleteLayoutBinding
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.mvp.neworder.route.AddressTextFormatter
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import ua.com.evos.taxi7979.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AutocompleteAddressText(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Filled by the inject call in init; every load, the saved-address filter and the
     * minimum-length check go through it.
     */
    @Inject
    lateinit var autocompleteUseCase: AddressSuggestions

    /**
     * These three point at the row most recently bound by the adapter's getView and are reassigned
     * on each call, so they carry nothing from one row to the next.
     */
    private lateinit var tvAutocompleteItemText: TextView
    private lateinit var tvAutocompleteItemAddText: TextView
    private lateinit var ivIcon: ImageView

    /**
     * Set once in init and not reset anywhere in this class, so the !! in binding holds for the
     * view's whole life.
     */
    private var _binding: AutocompleteLayoutBinding? = null
    private val binding: AutocompleteLayoutBinding
        get() = _binding!!
    /**
     * Built once by getTextWatcher, so the same instance is added on attach and found again for
     * removal on detach.
     */
    private var watcher: TextWatcher? = null
    private var changeListener: OnAddressChangeListener? = null
    private var loadingListener: OnLoadingListener? = null
    // Set when the text is changed from code, so the watcher skips the next search.
    private var skipNextSearch: Boolean = false

    /**
     * The picked or programmatically set address; while it has no address, updateSuggestions may
     * report an empty result.
     */
    private var selectedItem: AddressItem? = null

    private val adapter = AddressAdapter(arrayListOf())
    /**
     * Holds the subscriptions of the saved, server and details loads.
     */
    private val disposables = CompositeDisposable()
    private val searchSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Text sent to the server search; setSearchText may set it to the selected address name
     * instead of the typed text.
     */
    private var query: String = ""
    /**
     * The two suggestion sources; updateSuggestions lists the filtered saved addresses before the
     * server results.
     */
    private val savedAddresses = mutableListOf<AddressPoint>()
    private val serverSuggestions = mutableListOf<AddressPoint>()

    init {
        // Only the last text after 700 ms without a new emission reaches onTextEntered, on the
        // main thread; typing "Main" in four quick keystrokes gives one call with "Main".
        // Injection and inflation follow so binding and autocompleteUseCase exist before
        // setupDropdown and setupListeners read them.
        searchSubject
                .debounce(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onTextEntered(it)
                }
        (context.applicationContext as MainApplication).viewComponent.inject(this)

        _binding = AutocompleteLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        setupDropdown()
        setupListeners()
    }

    /**
     * Used when a picked address still needs details; the street results replace
     * serverSuggestions, and the listener is not told of a selection on this path.
     */
    private fun loadAddressDetails(markerPoint: AddressPoint) = with(markerPoint.point) {
        startLoading()
        disposables.add(autocompleteUseCase.getStreetSuggestions(this.address!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDetailsLoaded(it) }, { logDetailsError(it) }, { onDetailsFinished() }))
    }

    /**
     * RxJava sends no completion after an error, so the loading state is ended here as well as in
     * onDetailsFinished.
     */
    private fun logDetailsError(it: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(it)
        it.printStackTrace()
        finishLoading()
    }

    private fun onDetailsFinished() {
        finishLoading()
    }

    private fun onDetailsLoaded(points: List<AddressPoint>) {
        serverSuggestions.clear()
        serverSuggestions.addAll(points)

        updateSuggestions()
        // Focusing first lets later setSuggestions and clearInput calls, which only reopen the
        // popup while the field is focused, keep it open.
        binding.actvAutocompleteAddress.requestFocus()
        binding.actvAutocompleteAddress.showDropDown()
    }

    /**
     * Runs on every attach; the stored list is filtered by the current inputText each time
     * updateSuggestions runs.
     */
    private fun loadSavedAddresses() {
        startLoading()
        disposables.add(autocompleteUseCase.getSuggestions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSavedLoaded(it) }, { logSavedError(it) }, { onSavedFinished() }))
    }

    private fun onSavedLoaded(points: List<AddressPoint>) {
        savedAddresses.clear()
        savedAddresses.addAll(points)
        updateSuggestions()
    }

    private fun logSavedError(it: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(it)
        it.printStackTrace()
        finishLoading()
    }

    private fun onSavedFinished() {
        finishLoading()
    }

    private fun loadServerSuggestions() {
        // The server gets both the query, which may be a selected address name, and the typed text
        // without its bracketed part.
        val extractedQuery = extractQuery()
        startLoading()
        disposables.add(autocompleteUseCase.searchSuggestions(query, extractedQuery)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onServerLoaded(it) }, { logServerError(it) }, { onServerFinished() }))
    }

    /**
     * Loading is not ended here; onServerFinished or logServerError ends it.
     */
    private fun onServerLoaded(it: List<AddressPoint>) {
        applyServerSuggestions(it)
    }

    private fun logServerError(it: Throwable) {
        Timber.e("loadServerSuggestions ${it.message}")
        FirebaseCrashlytics.getInstance().recordException(it)
        finishLoading()
    }

    private fun onServerFinished() {
        finishLoading()
    }

    /**
     * Each listener call is skipped while no OnLoadingListener is set.
     */
    private fun finishLoading() {
        loadingListener?.onLoadingFinished()
    }

    private fun startLoading() {
        loadingListener?.onLoadingStarted()
    }

    private fun showEmptyState() {
        loadingListener?.onNoResults()
    }

    private fun notifyAddressSelected(item: AddressItem) {
        changeListener?.onAddressSelected(item)
    }

    private fun notifyAddressCleared() {
        changeListener?.onAddressCleared()
    }

    /**
     * Clears the search state before the field, then drops focus and hides the keyboard.
     * clearInput's setText does not set skipNextSearch, so the empty text also reaches
     * onTextEntered after the debounce.
     */
    private fun resetAll() {
        clearSelectedItem()
        notifyAddressCleared()
        clearSearch()
        clearDropdownFocus()
        clearInput()
        hideKeyboard()
    }

    /**
     * Same reset as resetAll, but focus stays in the field and the keyboard is shown, as for the
     * clear button.
     */
    private fun resetAndShowKeyboard() {
        clearSelectedItem()
        notifyAddressCleared()
        clearSearch()
        clearInput()
        showKeyboard()
    }

    private fun applyPosition(item: AddressItem?) {
        // The selection is set before onTextEntered so setSearchText compares the new text with
        // the selected address name. setRoutePoint then fills the field with skipNextSearch set,
        // so the watcher does not search a second time. A null item gives onTextEntered("") and an
        // empty field.
        setSelectedItem(item)
        onTextEntered(item?.address?.toString().orEmpty())
        setRoutePoint(item?.address)
        hideKeyboard()
        clearDropdownFocus()
    }

    /**
     * The item replaces the selection; the item picked before is left as it is, so the saved
     * suggestions keep their own addresses.
     */
    private fun setSelectedItem(item: AddressItem?) {
        selectedItem = item
    }

    /**
     * The raw text used to filter saved addresses and, with any bracketed part removed, for the
     * server search.
     */
    private var inputText = ""

    /**
     * Worked case: nothing selected, a query at least getMinFilterLength long, and no saved or
     * server match → the popup closes and onNoResults fires. With a short query or a selected
     * address, the popup only closes.
     */
    private fun updateSuggestions() {
        val filteredSavedAddresses = autocompleteUseCase.filterPoints(savedAddresses, inputText)
        val suggestions = arrayListOf<AddressPoint>()
        suggestions.addAll(filteredSavedAddresses)
        suggestions.addAll(serverSuggestions)
        val addressIsNotSelected = selectedItem?.address == null
        if (suggestions.isEmpty() && query.length >= autocompleteUseCase.getMinFilterLength() && addressIsNotSelected) {
            dismissSuggestions()
            showEmptyState()
            return
        }
        if (suggestions.size > 0) {
            setSuggestions(suggestions)
        } else {
            dismissSuggestions()
        }
    }

    private fun setupListeners() {
        binding.ivAutocompleteClear.setOnClickListener { resetAndShowKeyboard() }
    }

    private fun getTextWatcher(): TextWatcher {
        // The first afterTextChanged after a code-driven change only clears skipNextSearch; every
        // other change is pushed to the debounced search.
        if (watcher == null) {
            watcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    if (skipNextSearch) {
                        skipNextSearch = false
                        return
                    }
                    searchSubject.onNext(editable.toString())
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            }
        }
        return watcher!!
    }

    private fun clearDropdownFocus() {
        binding.actvAutocompleteAddress.clearFocus()
    }

    private fun clearSelectedItem() {
        selectedItem = null
    }

    /**
     * The new list replaces the old one as a whole rather than being appended.
     */
    private fun applyServerSuggestions(loadedSuggestions: List<AddressPoint>) {
        serverSuggestions.clear()
        serverSuggestions.addAll(loadedSuggestions)
        updateSuggestions()
    }

    /**
     * With inputText empty, the saved addresses are filtered by empty text and the server list is
     * gone.
     */
    private fun clearSearch() {
        query = ""
        inputText = ""
        serverSuggestions.clear()
        updateSuggestions()
    }

    /**
     * The popup is reopened only while the field keeps focus.
     */
    private fun clearInput() {
        setText("")
        if (binding.actvAutocompleteAddress.isFocused) {
            binding.actvAutocompleteAddress.showDropDown()
        }
    }

    // Drops the part in brackets from the input, if there is one.
    private fun extractQuery(): String {
        // A missing ')' after the '(' gives -1, and the text is then used unchanged.
        val startBracketIndex = inputText.indexOf('(')
        val endBracketIndex = inputText.indexOf(')', startBracketIndex)
        // Cuts from the first '(' through the first ')' after it. For "Main St 5 (Mall)" this gives
        // "Main St 5 " with the trailing space kept. A bracket at index 0 is not removed.
        return if (startBracketIndex > 0 && endBracketIndex > 0) {
            inputText.removeRange(startBracketIndex, endBracketIndex + 1)
        } else {
            inputText
        }
    }

    /**
     * Empties the adapter before closing, so a popup reopened by touch shows no stale rows.
     */
    private fun dismissSuggestions() {
        adapter.clear()
        binding.actvAutocompleteAddress.dismissDropDown()
    }

    private fun setRoutePoint(routePoint: Address?) {
        // Set before setText so the watcher ignores this change; a null address leaves the field
        // empty.
        skipNextSearch = true
        setText(routePoint?.toString() ?: "")
    }

    private fun setSearchText(text: String) {
        // Ends any loading indicator before a new search may start one.
        finishLoading()
        selectedItem?.let {
            // Worked cases with the selected name "Central Mall": text "mall" is inside the name
            // and text "Central Mall 2nd floor" contains it, so query stays "Central Mall"; text
            // "Park" drops the selection and becomes the query.
            if (it.alias != null || it.address?.name != null) {
                // Reached with an alias but no name; the return leaves query and inputText
                // unchanged.
                val addressName = it.address?.name ?: return
                when {
                    addressName.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault())) -> query = addressName
                    text.lowercase(Locale.getDefault()).contains(addressName.lowercase(Locale.getDefault())) -> query = addressName
                    else -> {
                        selectedItem = null
                        query = text
                    }
                }
            } else {
                query = text
            }
            inputText = text
            return
        }

        query = text
        inputText = text
    }

    private fun setSuggestions(items: List<AddressPoint>) {
        adapter.setItems(items)
        if (binding.actvAutocompleteAddress.isFocused) {
            binding.actvAutocompleteAddress.showDropDown()
        }
    }

    /**
     * The cursor goes after the last character of the new text, and focusability is turned off for
     * the change and restored after it.
     */
    private fun setText(text: String) {
        binding.actvAutocompleteAddress.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            setText(text)
            setSelection(binding.actvAutocompleteAddress.text.length)
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    /**
     * inputText takes the picked point's text so later filtering matches it. The adapter's click
     * handler then writes the address into the field with skipNextSearch set.
     */
    fun onSuggestionClicked(suggestion: AddressPoint) {
        inputText = suggestion.point.toString()
        setSelectedItem(suggestion.point)
        if (Address.needsDetails(suggestion.point.address)) {
            loadAddressDetails(suggestion)
        } else {
            notifyAddressSelected(suggestion.point)
            hideKeyboard()
        }
    }

    /**
     * Entry point for debounced typing and for applyPosition.
     */
    fun onTextEntered(text: String) {
        val addressTextCount = text.length
        // Closes the popup and empties the adapter while a new list is built; with empty text the
        // current list stays.
        if (addressTextCount > 0) dismissSuggestions()
        setSearchText(text)

        // Length is counted after trimming, so "  ab " counts as 2.
        if (text.trim().length < autocompleteUseCase.getMinFilterLength()) {
            serverSuggestions.clear()
            updateSuggestions()
            return
        }

        // The query is empty here only when a selected address has an empty name.
        if (query.isNotEmpty()) {
            loadServerSuggestions()
        } else {
            updateSuggestions()
        }
    }

    fun reset() {
        resetAll()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadSavedAddresses()
        // Added after the saved load starts; the instance is the one removed in
        // onDetachedFromWindow.
        binding.actvAutocompleteAddress.addTextChangedListener(getTextWatcher())
    }

    override fun onDetachedFromWindow() {
        // Requests still running are cancelled; the composite stays usable for the next attach,
        // and the search debounce, subscribed once in init, stays.
        disposables.clear()
        binding.actvAutocompleteAddress.removeTextChangedListener(getTextWatcher())
        super.onDetachedFromWindow()
    }

    /**
     * Public so hosts can close the keyboard; a missing InputMethodManager makes it a no-op.
     */
    fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(binding.actvAutocompleteAddress.windowToken, 0)
    }

    private fun showKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(binding.actvAutocompleteAddress, 0)
        binding.actvAutocompleteAddress.requestFocus()
    }

    /**
     * The adapter shows this name, upper-cased, in the second line of rows whose formatter gives
     * no second line.
     */
    fun setCityName(cityName: String?) {
        adapter.setDefaultCityName(cityName)
    }

    /**
     * Takes a string resource id.
     */
    fun setHint(hint: Int) {
        binding.actvAutocompleteAddress.setHint(hint)
    }

    fun setOnDataChangeListener(listener: OnAddressChangeListener?) {
        changeListener = listener
    }

    fun setOnDataLoadingListener(listener: OnLoadingListener?) {
        loadingListener = listener
    }

    /**
     * Shows an address chosen from outside without starting a search for its text.
     */
    fun setPosition(item: AddressItem?) {
        applyPosition(item)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDropdown() = with(binding.actvAutocompleteAddress) {
        setAdapter(this@AutocompleteAddressText.adapter)
        setOnTouchListener { _, _ -> if (!isPopupShowing) showDropDown(); false }
    }

    /**
     * Its filter does not narrow the list: a non-null constraint returns all items, so the popup
     * shows exactly what setItems last received.
     */
    private inner class AddressAdapter(private val items: MutableList<AddressPoint>) : BaseAdapter(), Filterable {

        private var defaultCityName: String? = null

        fun clear() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): AddressPoint = items[position]

        override fun getItemId(position: Int): Long = 0

        override fun getFilter(): Filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults().apply {
                if (constraint != null) {
                    values = items
                    count = items.size
                }
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                if (constraint == null) return
                notifyDataSetChanged()
            }
        }

        /**
         * The row is reused when given and inflated otherwise, and its listeners and texts are set
         * again on every call.
         */
        override fun getView(position: Int, oldView: View?, viewGroup: ViewGroup): View {
            val suggestion = getItem(position)
            val view = if (oldView != null) {
                oldView
            } else {
                View.inflate(
                    this@AutocompleteAddressText.context,
                    R.layout.item_fragment_choose_address_item,
                    null
                )
            }
            // Press hides the keyboard and lets the event pass on, release is turned into a click,
            // and other events are consumed.
            view.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        hideKeyboard()
                        false
                    }
                    MotionEvent.ACTION_UP -> {
                        v.performClick()
                        true
                    }
                    else -> true
                }
            }
            view.setOnClickListener {
                onSuggestionClicked(suggestion)
                // Set before setText so this code-driven change starts no search; the details
                // load, if any, reopens the popup when it returns.
                skipNextSearch = true
                setText("${suggestion.point.address}")
                binding.actvAutocompleteAddress.dismissDropDown()
            }

            tvAutocompleteItemText = view.findViewById(R.id.tvAutocompleteItemText)
            tvAutocompleteItemAddText = view.findViewById(R.id.tvAutocompleteItemAddText)
            ivIcon = view.findViewById(R.id.ivIcon)
            suggestion.point.address!!.let {
                var mainLineText: String = AddressTextFormatter.getMainLineText(it)
                var secondLineText: String? = AddressTextFormatter.getSecondaryLineText(it)
                // With an alias the alias becomes the main line and the address moves down: alias
                // "Home" with main "Main St 5" and no second line shows "Home" over "Main St 5".
                if (suggestion.point.alias != null) {
                    secondLineText = secondLineText ?: mainLineText
                    mainLineText = suggestion.point.alias!!
                }
                tvAutocompleteItemText.text = mainLineText
                // Without a second line the default city, upper-cased, is shown; failing that, the
                // line is blank.
                when {
                    secondLineText != null -> tvAutocompleteItemAddText.text = secondLineText
                    defaultCityName != null -> tvAutocompleteItemAddText.text = defaultCityName!!.uppercase(Locale.getDefault())
                    else -> tvAutocompleteItemAddText.text = ""
                }
            }

            if (Address.needsStartEllipsis(suggestion.point.address)) {
                tvAutocompleteItemText.ellipsize = TextUtils.TruncateAt.START
            } else {
                tvAutocompleteItemText.ellipsize = TextUtils.TruncateAt.END
            }
            // INVISIBLE keeps the icon's space for OTHER rows, so their text lines up with rows
            // that show an icon.
            ivIcon.visibility = if (suggestion.point.addressType != AddressItem.AddressType.OTHER) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            bindIcon(suggestion)

            FirebaseCrashlytics.getInstance().log(
                "getView NPE view = $view \n " +
                        "defaultCityName = $defaultCityName \n " +
                        "suggestion = $suggestion \n" +
                        " suggestion.point = $suggestion.point"
            )
            return view
        }

        /**
         * The list is replaced whole and the popup redraws from the new items.
         */
        fun setItems(newItems: List<AddressPoint>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        fun setDefaultCityName(cityName: String?) {
            defaultCityName = cityName
        }

        /**
         * HOME, WORK, FAVORITE and RECENT each get their own drawable; every other type clears the
         * image.
         */
        private fun bindIcon(suggestion: AddressPoint) {
            when (suggestion.point.addressType) {
                AddressItem.AddressType.HOME -> {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.home_button_disabled)
                    )
                }
                AddressItem.AddressType.WORK -> {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.work_button_disabled)
                    )
                }
                AddressItem.AddressType.FAVORITE -> {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.star_icon)
                    )
                }
                AddressItem.AddressType.RECENT -> {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.history_icon)
                    )
                }
                else -> ivIcon.setImageDrawable(null)
            }
        }
    }

    /**
     * onAddressSelected comes only from onSuggestionClicked for addresses that need no details;
     * onAddressCleared comes from both reset paths.
     */
    interface OnAddressChangeListener {
        fun onAddressSelected(item: AddressItem)
        fun onAddressCleared()
    }

    /**
     * Each load calls onLoadingStarted and then onLoadingFinished on success or error,
     * setSearchText also calls onLoadingFinished, and onNoResults comes only from the empty case
     * in updateSuggestions.
     */
    interface OnLoadingListener {
        fun onLoadingStarted()
        fun onLoadingFinished()
        fun onNoResults()
    }
}
