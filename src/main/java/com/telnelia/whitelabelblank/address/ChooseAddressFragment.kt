/*
 * Lets the user pick one route point: by typing into an autocomplete field, or by moving a map
 * whose centre is turned into an address. Work starts when AddressCache emits a map address item,
 * which sets the point index and runs refreshView. refreshView fills the hint, the buttons, the
 * city name and the camera, and it attaches the camera-idle listener. From then on, camera moves
 * lead to reverse geocoding, nearby-car lookups or clearing of the selection, depending on zoom.
 * Confirming sends a copy of the item back through AddressCache and leaves the screen, and all
 * views are reached through binding between onCreateView and onDestroy.
 */
package com.telnelia.whitelabelblank.address

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.annotation.StringRes
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.ChooseAddressBinding
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker
import com.telnelia.whitelabelblank.nearbycars.NearbyCarsProvider
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource
import com.telnelia.whitelabelblank.nearbycars.UserLocationSource
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.model.order.NearbyCarEntry
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.api.requestMinimumVersion
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.common.permission.LocationPermission
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.dialogs.progress.OneTimeDialogLauncher
import com.telnelia.whitelabelblank.utils.maps.DriverMarkers
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.taxi7979.R

class ChooseAddressFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Supplies the device location; both the initial camera placement and the locate button read
     * from it.
     */
    @Inject
    lateinit var lastKnownUserLocation: UserLocationSource

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var sessionInfoModel: UserSession

    @Inject
    lateinit var driversUseCase: NearbyCarsProvider

    @Inject
    lateinit var addressByCoordsUseCase: NearestOrderSource

    @Inject
    lateinit var apiStore: ApiStore

    /**
     * Each request method replaces this observer field and also hands the new observer to
     * addDisposable, so the field only holds the latest one.
     */
    private var addressObserver: io.reactivex.observers.DisposableSingleObserver<Address>? = null

    private var driversObserver: io.reactivex.observers.DisposableSingleObserver<List<NearbyCarEntry.CarLocation>>? = null

    private var lastLocationObserver: io.reactivex.observers.DisposableSingleObserver<LatLng>? = null

    private var mapLocationObserver: io.reactivex.observers.DisposableSingleObserver<LatLng>? = null

    /**
     * Set from the minimum-version data in bindDisposables; when false, an empty reverse-geocode
     * result never offers the point-on-map confirmation.
     */
    private var pointOnMapAllowed = false

    /**
     * Set after the first PermissionDeniedException in the last-location observer, so the
     * permission dialog and city-centre fallback run only once.
     */
    private var locationPermissionDenied = false

    /**
     * Null until onMapReady; driver markers are drawn on this reference, while camera moves go
     * through getMapAsync instead.
     */
    private var googleMap: GoogleMap? = null

    private var binding: ChooseAddressBinding? = null

    private var mainListener: MainView? = null

    /**
     * Holds a copy of the item emitted by AddressCache; the autocomplete and reverse geocoding
     * write into its address, and confirm sends a further copy back.
     */
    private var addressItem = AddressItem(AddressItem.AddressType.OTHER)

    private var selectedPoint: LatLng? = null

    /**
     * Position of the point being edited, taken from the emitted item; 0 selects the "from" hint
     * and the first-point message.
     */
    private var pointIndex = 0

    /**
     * Consumed by the first idle at zoom 15 or more, so that idle neither reverse-geocodes nor
     * requests cars.
     */
    private var skipFirstCameraMove = true

    /**
     * Set by centerMapSilently and cleared by the next camera idle at any zoom, so only that one
     * idle is ignored.
     */
    private var ignoreCameraMove = false

    // ---------------------------------------------------------------------- Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is released in onDestroy, so every binding!! below assumes the view is still
        // alive.
        binding = ChooseAddressBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a MainView activity is stored as mainListener; with any other host it stays null.
        if (activity is MainView) {
            mainListener = activity as MainView
        }

        (context.applicationContext as MainApplication)
            .newOrderComponent
            .inject(this)
    }

    override fun onStart() {
        super.onStart()
        // MapView needs the host's lifecycle calls forwarded to it; the same holds in onStop,
        // onResume, onPause and onDestroy.
        binding!!.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding!!.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.mapView.onDestroy()
        binding = null
        Timber.w("onDestroy()")
    }

    // ---------------------------------------------------------------------- BaseFragment
    override fun initViews(view: View) {
        super.initViews(view)
        setupBackButton(view)
        // onCreate must reach the MapView before getMapAsync asks for the map; passing null means
        // no saved map state is restored.
        binding!!.mapView.onCreate(null)
        setClickListeners()
        binding!!.mapView.getMapAsync(this)
    }

    override fun bindDisposables(cd: io.reactivex.disposables.CompositeDisposable) {
        cd.add(
            requestMinimumVersion(apiStore.getVersionData())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { data ->
                    pointOnMapAllowed = data.isAllowPointOnMap()
                }
        )
        // Each emission replaces the working item and point index and then rebuilds the whole
        // screen state through refreshView.
        cd.add(
            AddressCache.observeMapAddress()
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { item ->
                    addressItem = item.copy()
                    pointIndex = item.position
                    refreshView()
                }
        )
    }

    // ---------------------------------------------------------------------- OnMapReadyCallback
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isIndoorLevelPickerEnabled = false
        // The my-location layer is turned on only when fine location is already granted; this
        // method does not request the permission.
        if (activity != null && androidx.core.content.ContextCompat.checkSelfPermission(
                requireActivity(),
                "android.permission.ACCESS_FINE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        binding!!.mapView.onResume()
        bindAutocompleteListeners()
        Timber.w("onResume()")
    }

    override fun onPause() {
        // Listeners are removed before the map pauses, so a late autocomplete or button event
        // cannot act while the fragment is paused.
        clearListeners()
        binding!!.mapView.onPause()
        super.onPause()
        Timber.w("onPause()")
    }

    // ---------------------------------------------------------------------- UI methods
    private fun bindAutocompleteListeners() {
        // Bound in onResume, removed by clearListeners in onPause: each resume rebinds all five.
        binding!!.autocomplete.setOnDataChangeListener(object :
            AutocompleteAddressText.OnAddressChangeListener {
            override fun onAddressSelected(item: AddressItem) {
                setAddressFromItem(item)
            }

            override fun onAddressCleared() {
                clearAddress()
            }
        })
        binding!!.autocomplete.setOnDataLoadingListener(object :
            AutocompleteAddressText.OnLoadingListener {
            override fun onLoadingStarted() {
                // Loading start hides any message, shows progress and hides both confirm buttons
                // until a result is chosen.
                resetViewState()
            }

            override fun onLoadingFinished() {
                hideProgress()
            }

            override fun onNoResults() {
                // No results: checkAddressState decides which explanation message to show.
                checkAddressState()
            }
        })
        binding!!.confirm.setOnClickListener {
            AddressCache.addressItemSubject.onNext(addressItem.copy())
            goBack()
        }
        // This button is enabled only by setSelectedPoint, and disableMapButtons hides it and
        // clears selectedPoint, so the point is set whenever the button is clickable.
        binding!!.confirmOnMap.setOnClickListener {
            val pointName = getString(R.string.point_on_map)
            // The address takes the point_on_map string as its name and the raw map-centre
            // coordinates.
            addressItem.address =
                Address(pointName, selectedPoint!!.latitude, selectedPoint!!.longitude)
            AddressCache.addressItemSubject.onNext(addressItem.copy())
            goBack()
        }
        binding!!.mapLocate.setOnClickListener { requestMapLocation() }
    }

    private fun clearListeners() {
        binding!!.autocomplete.setOnDataLoadingListener(null)
        binding!!.autocomplete.setOnDataChangeListener(null)
        binding!!.confirm.setOnClickListener(null)
        binding!!.mapLocate.setOnClickListener(null)
        binding!!.confirmOnMap.setOnClickListener(null)
    }

    private fun setupBackButton(view: View) {
        view.findViewById<ImageButton>(R.id.ibBackButton).setOnClickListener { onBackClicked() }
    }

    private fun setupCameraListener(googleMap: GoogleMap) {
        googleMap.setOnCameraIdleListener {
            // While a message is visible, camera idles are ignored completely; ignoreCameraMove is
            // not cleared in that case either.
            if (isMessageShown) {
                return@setOnCameraIdleListener
            }
            // Zoom bands: at 15 or more the centre is resolved to an address and cars are fetched,
            // from 12 up to but not including 15 only cars are fetched, and below 12 the selection
            // is cleared. For example, zoom 13.5 fetches cars only.
            if (ignoreCameraMove) {
                ignoreCameraMove = false
            } else if (googleMap.cameraPosition.zoom >= ZOOM_LEVEL_MIN_ADDRESS_RESOLVE) {
                val location = googleMap.cameraPosition.target
                val lat = location.latitude
                val lng = location.longitude
                onMapPositionChanged(lat, lng)
            } else if (googleMap.cameraPosition.zoom >= ZOOM_LEVEL_MIN_DRIVERS_REQUEST) {
                val location = googleMap.cameraPosition.target
                requestDriversAround(location.latitude, location.longitude)
            } else {
                // zoomed out too far: drop the current selection
                resetToNoSelection()
            }
        }
    }

    private fun onMapPositionChanged(lat: Double, lng: Double) {
        // Reverse geocoding runs before the car request, and both use the same camera target.
        if (skipFirstCameraMove) {
            skipFirstCameraMove = false
        } else {
            requestAddressByCoords(lat, lng)
            requestDriversAround(lat, lng)
        }
    }

    private fun showMessage(@StringRes message: Int) {
        binding!!.messageContainer.visibility = View.VISIBLE
        binding!!.messageText.setText(message)
    }

    private fun hideMessage() {
        binding!!.messageContainer.visibility = View.GONE
    }

    private val isMessageShown: Boolean
        get() = binding!!.messageContainer.visibility == View.VISIBLE

    private fun showNoAutocompleteMessage() {
        showMessage(R.string.fragment_choose_address_noAutocompleteMessage)
        // A negative index leaves the via-city button as it was.
        if (pointIndex >= 0) {
            binding!!.addViaCity.visibility = View.VISIBLE
        }
    }

    private fun showFirstPointMessage() {
        showMessage(R.string.fragment_choose_address_noAutocompleteOnFirstPointMessage)
        binding!!.addViaCity.visibility = View.GONE
    }

    private fun showMapOnlyMessage() {
        showMessage(R.string.fragment_coose_address_noAutocompleteMapOnlyMessage)
        binding!!.addViaCity.visibility = View.GONE
    }

    private fun setClickListeners() {
        binding!!.setCurrentLocation.setOnClickListener { onSetCurrentLocationClicked() }
        binding!!.addViaCity.setOnClickListener { onAddViaCityClicked() }
    }

    private fun onSetCurrentLocationClicked() {
        clearAutocomplete()
        hideMessage()
    }

    fun resetViewState() {
        hideMessage()
        showProgress()
        disableMapButtons()
    }

    fun checkAddressState() {
        // The settings mode is checked first, so a non-DEFAULT city shows the map-only message
        // even for point 0. With DEFAULT, point 0 gets the first-point message without the
        // via-city button, and point 2 gets the general message with the button shown.
        if (settingsManager.getSettingsMode(sessionInfoModel.city!!) != SettingsManager.SettingsMode.DEFAULT) {
            showMapOnlyMessage()
        } else if (pointIndex == 0) {
            showFirstPointMessage()
        } else {
            showNoAutocompleteMessage()
        }
    }

    /**
     * Used when zoomed out below 12: the text, both confirm buttons and the car markers are all
     * cleared.
     */
    private fun resetToNoSelection() {
        clearAutocomplete()
        disableMapButtons()
        clearDriverMarkers()
    }

    private fun showAddressOnMap(addressItem: AddressItem) {
        showPosition(addressItem)
        // Each call sets the camera-idle listener again; a GoogleMap holds one idle listener, so
        // the newest one replaces the old.
        binding!!.mapView.getMapAsync { googleMap -> setupCameraListener(googleMap) }
    }

    fun setAddressFromItem(item: AddressItem) {
        // Only the address, entrance and comment are taken, so the working item keeps its own type
        // and position.
        addressItem.address = item.address
        addressItem.entrance = item.entrance
        addressItem.comment = item.comment
        // The silent move keeps the next camera idle from reverse-geocoding the centre and
        // overwriting the address the user just picked. The item must carry non-null coordinates.
        centerMapSilently(LatLng(item.address!!.lat!!, item.address!!.lng!!))
        enableFromButton()
        requestDriversAround(item.address!!.lat, item.address!!.lng)
    }

    fun clearAddress() {
        addressItem.address = Address()
        disableMapButtons()
        hideMessage()
    }

    /**
     * Reverse geocode for map coordinates
     */
    private fun requestAddressByCoords(lat: Double, lng: Double) {
        showProgress()
        disableMapButtons()
        // Progress is shown and both buttons are hidden until the observer below reports a result.
        addressObserver = object : io.reactivex.observers.DisposableSingleObserver<Address>() {
            override fun onSuccess(address: Address) {
                // The address is stored even when it is empty. An empty result clears the text
                // and, if allowed, offers the raw point instead. A non-empty result is shown in
                // the field and enables confirm.
                addressItem.address = address
                if (Address.isEmpty(address)) {
                    clearAutocomplete()
                    if (pointOnMapAllowed) {
                        // disableMapButtons runs first so the plain confirm button is hidden and
                        // any old point is dropped before the new point is set.
                        disableMapButtons()
                        setSelectedPoint(LatLng(lat, lng))
                    }
                } else {
                    showPosition(AddressItem(address))
                    enableFromButton()
                }
                hideProgress()
            }

            // On error, both buttons stay hidden from the start of the request.
            override fun onError(e: Throwable) {
                clearAutocomplete()
                hideProgress()
            }
        }

        addressByCoordsUseCase.findNearest(lat, lng)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(addressObserver!!)

        addressObserver?.let { addDisposable(it) }
    }

    /**
     * User location
     */
    private fun moveToAddressOrCurrent() {
        val address = addressItem.address
        // An address without both coordinates counts as missing and falls back to the device
        // location.
        if (address == null || address.lat == null || address.lng == null) {
            requestLastKnownLocation()
        } else {
            // Zoom 16 is above the resolve threshold of 15, so the idle after this move can
            // trigger reverse geocoding unless skipFirstCameraMove or a shown message stops it.
            moveCamera(LatLng(address.lat!!, address.lng!!), 16f)
            requestDriversAround(address.lat, address.lng)
        }
    }

    private fun requestLastKnownLocation() {
        lastLocationObserver = createLastLocationObserver()

        lastKnownUserLocation.getCurrentLocation()
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(lastLocationObserver!!)

        lastLocationObserver?.let { addDisposable(it) }
    }

    private fun requestMapLocation() {
        mapLocationObserver = createMapLocationObserver()

        lastKnownUserLocation.getCurrentLocation()
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(mapLocationObserver!!)

        mapLocationObserver?.let { addDisposable(it) }
    }

    private fun createLastLocationObserver(): io.reactivex.observers.DisposableSingleObserver<LatLng> {
        return object : io.reactivex.observers.DisposableSingleObserver<LatLng>() {
            override fun onSuccess(targetLocation: LatLng) {
                moveCamera(targetLocation, 16f)
                requestDriversAround(targetLocation.latitude, targetLocation.longitude)
            }

            override fun onError(e: Throwable) {
                // Only the first permission denial goes on: a repeated denial returns here with no
                // dialog and no camera move.
                if (e is LocationPermissionChecker.PermissionDeniedException) {
                    if (locationPermissionDenied) {
                        return
                    }
                    locationPermissionDenied = true
                }

                // handleError shows a dialog only for permission-denied or location-disabled
                // errors; any other error goes straight to the city-centre fallback.
                handleError(e)

                // in case of some problem - move to the city center
                val location = settingsManager.getCityCenter(sessionInfoModel.city!!)
                moveCamera(location, 16f)
                requestDriversAround(location.latitude, location.longitude)
            }
        }
    }

    private fun createMapLocationObserver(): io.reactivex.observers.DisposableSingleObserver<LatLng> {
        // Used by the locate button. centerMapOn zooms to 15, which is the resolve threshold, so
        // the idle after it reverse-geocodes the user's position. An error only gets handleError,
        // with no fallback position.
        return object : io.reactivex.observers.DisposableSingleObserver<LatLng>() {
            override fun onSuccess(targetLocation: LatLng) {
                centerMapOn(targetLocation)
                requestDriversAround(targetLocation.latitude, targetLocation.longitude)
            }

            override fun onError(e: Throwable) {
                handleError(e)
            }
        }
    }

    /**
     * Driver locations
     */
    fun requestDriversAround(lat: Double?, lng: Double?) {
        driversObserver = object : io.reactivex.observers.DisposableSingleObserver<List<NearbyCarEntry.CarLocation>>() {
            override fun onSuccess(carLocations: List<NearbyCarEntry.CarLocation>) {
                showDriverCars(carLocations)
            }

            override fun onError(e: Throwable) {
                // A failed car lookup is only logged, and the markers already on the map stay.
                Timber.e("requestDriversPositions - onError: $e")
            }
        }
        // Both coordinates must be non-null; a null throws here before any request is built. The
        // lookup runs on the computation scheduler and delivers its result on the main thread to
        // draw markers.
        driversUseCase.getNearestCars(
            lat!!,
            lng!!,
            DRIVERS_REQUEST_RADIUS,
            DRIVERS_REQUEST_MAX_DRIVERS
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(driversObserver!!)

        driversObserver?.let { addDisposable(it) }
    }

    private fun clearDriverMarkers() {
        DriverMarkers.clearMap(googleMap)
    }

    fun moveCamera(targetLocation: LatLng, zoom: Float) {
        binding!!.mapView.getMapAsync { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLocation, zoom))
        }
    }

    private fun centerMapSilently(targetLocation: LatLng) {
        // The flag is set before the move, so the idle that follows this move is the one that gets
        // ignored.
        ignoreCameraMove = true
        centerMapOn(targetLocation)
    }

    /**
     * Moves the camera to zoom 15, while moveCamera takes its zoom from the caller.
     */
    fun centerMapOn(targetLocation: LatLng) {
        binding!!.mapView.getMapAsync { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLocation, 15f))
        }
    }

    /**
     * Common
     */
    private fun showCityName() {
        setCityName(settingsManager.getCityName(sessionInfoModel.city!!))
    }

    private fun setCityName(cityName: String) {
        binding!!.autocomplete.setCityName(cityName)
    }

    private fun initAddressState() {
        showAddressOnMap(addressItem)
        // An address is treated as empty when it is null or its text form is blank; only a
        // non-empty one shows the confirm button.
        if (!isAddressEmpty(addressItem)) {
            enableFromButton()
        } else {
            disableMapButtons()
        }
    }

    fun disableMapButtons() {
        binding!!.confirm.isEnabled = false
        binding!!.confirm.hide()
        // Clearing selectedPoint here together with hiding confirmOnMap keeps the point-on-map
        // action unavailable without a point.
        selectedPoint = null
        binding!!.confirmOnMap.isEnabled = false
        binding!!.confirmOnMap.hide()
    }

    fun enableFromButton() {
        binding!!.confirm.isEnabled = true
        binding!!.confirm.show()
    }

    private fun isAddressEmpty(addressItem: AddressItem?): Boolean {
        return (addressItem?.address == null
                || addressItem.address.toString().isBlank())
    }

    /**
     * The order matters: initAddressState attaches the camera listener before
     * moveToAddressOrCurrent moves the camera, and the hint depends on the index set just before.
     */
    private fun refreshView() {
        updateHint()
        initAddressState()
        showCityName()
        moveToAddressOrCurrent()
    }

    private fun updateHint() {
        binding!!.autocomplete.setHint(
            if (addressItem.addressType == AddressItem.AddressType.OTHER) if (pointIndex == 0) R.string.from else R.string.to else R.string.waypoint
        )
    }

    private fun onAddViaCityClicked() {
        // The via-city type is published before an empty via-city item, and the screen then closes
        // without using the working address.
        AddressCache.itemTypeSubject.onNext(AddressItem.AddressType.VIA_CITY)
        AddressCache.addressItemSubject.onNext(AddressItem(AddressItem.AddressType.VIA_CITY))
        goBack()
    }

    private fun showLocationSettingsDialog() {
        showLocationDialog()
    }

    private fun showLocationDialog() {
        val locationPermission = LocationPermission()
        // Forced so the location request is made even if it was asked before.
        locationPermission.setForceRequest(true)
        locationPermission.requestLocation(requireActivity())
    }

    private fun showLocationErrorMessage() {
        showLocationErrorDialog()
    }

    private fun showLocationErrorDialog() {
        val dialogLauncher = OneTimeDialogLauncher()
        dialogLauncher.setForce(true)
        dialogLauncher.show(parentFragmentManager)
    }

    private fun hideKeyboard(view: View?) {
        view?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden only if the input method reports it is taking text, using the
            // autocomplete field's window token rather than the passed view's.
            if (imm.isAcceptingText) {
                imm.hideSoftInputFromWindow(binding!!.autocomplete.windowToken, 0)
            }
        }
    }

    private fun onBackClicked() {
        hideKeyboard(binding!!.mapView)
        goBack()
    }

    fun clearAutocomplete() {
        binding!!.autocomplete.reset()
    }

    fun showPosition(addressItem: AddressItem) {
        binding!!.autocomplete.setPosition(addressItem)
    }

    fun showProgress() {
        binding!!.progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding!!.progress.visibility = View.GONE
    }

    fun handleError(throwable: Throwable) {
        // Only these two exception types lead to a dialog; every other throwable is ignored here.
        if (throwable is LocationPermissionChecker.PermissionDeniedException) {
            showLocationSettingsDialog()
        } else if (throwable is LocationPermissionChecker.LocationDisabledException) {
            showLocationErrorMessage()
        }
    }

    fun setSelectedPoint(point: LatLng) {
        // Only the map-point button is enabled here; the plain confirm button stays as
        // disableMapButtons left it.
        selectedPoint = point
        binding!!.confirmOnMap.isEnabled = true
        binding!!.confirmOnMap.show()
    }

    fun showDriverCars(driverCarPositions: List<NearbyCarEntry.CarLocation>) {
        // The car_map drawable is used for every marker, and googleMap may still be null if the
        // map is not ready yet.
        DriverMarkers.showDriverMarkers(
            driverCarPositions,
            googleMap,
            R.drawable.car_map
        )
    }

    companion object {
        // ---------------------------------------------------------------------- Constants
        private const val ZOOM_LEVEL_MIN_ADDRESS_RESOLVE = 15.0f
        private const val ZOOM_LEVEL_MIN_DRIVERS_REQUEST = 12.0f
        /**
         * The radius and the driver cap are passed unchanged to getNearestCars on every car
         * request.
         */
        private const val DRIVERS_REQUEST_RADIUS = 2
        private const val DRIVERS_REQUEST_MAX_DRIVERS = 5
    }
}
