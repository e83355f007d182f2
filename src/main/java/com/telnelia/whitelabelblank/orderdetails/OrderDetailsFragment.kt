/*
 * Shows one order on a map, with a collapsible list of its details and action buttons, all driven
 * by a tracking presenter that calls back through the view interface. onCreateView reads the order
 * id argument and binds the views, and onViewCreated wires the listeners and creates the MapView;
 * every lifecycle callback is then forwarded to the MapView. The presenter is attached from
 * onResume until onPause. Each drawing or camera change runs inside getMapAsync, and most of those
 * callbacks return early once the fragment is detached. The fields executed, rated, routeBounds,
 * startLatLng and carMarker carry state between setData, the camera helpers and the layout
 * transition listener.
 */
package com.telnelia.whitelabelblank.orderdetails

import android.Manifest
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.cancelorder.CancelOrderDialog
import com.telnelia.whitelabelblank.dialogs.CancelOrderErrorDialog
import com.telnelia.whitelabelblank.dialogs.progress.OneTimeDialogLauncher
import com.telnelia.whitelabelblank.model.order.CarPosition
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.common.permission.LocationPermission
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.contactus.PhonesDialog
import com.telnelia.whitelabelblank.utils.LegacyDrawableHelper
import com.telnelia.whitelabelblank.view.button.ProgressButton
import com.telnelia.whitelabelblank.view.order.OrderDetailsField
import com.telnelia.whitelabelblank.view.order.OrderDetailsList
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import timber.log.Timber
import ua.com.evos.taxi7979.R

/**
 * Serves as the presenter's view, as the callback for the first getMapAsync in onViewCreated, and
 * as the listener that the details list gets in onCreateView.
 */
class OrderDetailsFragment : Fragment(), OrderTrackingPresenter.OrderTrackingView, OnMapReadyCallback, OrderDetailsList.OrderDetailsListener {

    /**
     * Injected in onAttach through the application's orderDetailsComponent; it must be set before
     * onResume, which calls attachView on it.
     */
    lateinit var presenter: OrderTrackingPresenter
    /**
     * The hosting activity cast to MainView in onAttach; the cast throws if the activity does not
     * implement it.
     */
    private lateinit var listener: MainNavigationListener

    private lateinit var cancelOrderButton: ProgressButton
    private lateinit var backButton: ImageView
    private lateinit var minimizationSwitch: CheckBox
    private lateinit var centerOnMeButton: ImageButton
    private lateinit var map: MapView
    private lateinit var orderDetailsList: OrderDetailsList
    private lateinit var shadow: FrameLayout
    private lateinit var orderInfoContainer: ConstraintLayout
    private lateinit var btnCallToDispatcher: ImageButton
    /**
     * Kept, along with phonesDialog, so that dismissCancelDialog and dismissBottomSheet can close
     * them; both stay null until first shown, so dismissing before then does nothing.
     */
    private var cancelDialog: CancelOrderDialog? = null
    private var phonesDialog: PhonesDialog? = null
    /**
     * Set by zoomToRoute. Once non-null, setData stops re-zooming non-prepaid orders, and the end
     * of a layout transition animates back to these bounds.
     */
    private var routeBounds: LatLngBounds? = null
    /**
     * Set by moveCameraToStart. For prepaid orders it stops setData from re-centering on later
     * updates, and after a transition it is the camera target when there are no route bounds.
     */
    private var startLatLng: LatLng? = null
    /**
     * True when the last order given to setData had Executed status; it picks the field set, the
     * buttons and the my-location layer.
     */
    private var executed = false
    private var rated = false
    private lateinit var btnRateOrder: ProgressButton
    /**
     * Null means the next updateCarPosition creates a marker instead of moving one.
     */
    private var carMarker: Marker? = null
    /**
     * Empty until onCreateView copies in the order id argument.
     */
    private var orderUid = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as MainNavigationListener
        (requireActivity().applicationContext as MainApplication).orderDetailsComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        // The map is resumed before the presenter is attached, so a view call made during attach
        // finds a resumed MapView.
        map.onResume()
        presenter.attachView(this)
    }

    override fun onPause() {
        // The marker is removed and dropped on pause, so the first car position after resume adds
        // a new marker through getMapAsync instead of moving the old one.
        carMarker?.remove()
        carMarker = null
        map.onPause()
        // Detached before super.onPause, so presenter callbacks stop before the fragment leaves
        // the resumed state.
        presenter.detachView()
        super.onPause()
        Timber.d("onPause()")
    }

    override fun onDestroyView() {
        // The MapView lives in the view hierarchy, so it is destroyed with the view; onViewCreated
        // calls map.onCreate again when the view is rebuilt.
        map.onDestroy()
        super.onDestroyView()
        Timber.d("onDestroyView()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun showLocationError() {
        OneTimeDialogLauncher().apply {
            force = true
        }.show(parentFragmentManager)
    }

    /**
     * For executed orders only the center button is hidden, and the call button keeps whatever
     * visibility it had, such as GONE from a transition start. For active orders the center button
     * shows, and the call button shows only while presenter.hasView() is true.
     */
    private fun updateMapButtons() {
        if (executed) {
            centerOnMeButton.visibility = View.GONE
        } else {
            centerOnMeButton.visibility = View.VISIBLE
            btnCallToDispatcher.visibility = if (presenter.hasView()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Executed and rated hides both buttons; executed and not rated shows only the rate button; an
     * active order shows only cancel. In every case the list is then expanded.
     */
    private fun updateActionButtons() {
        if (executed) {
                    cancelOrderButton.visibility = View.GONE
            if (rated ) {
                btnRateOrder.visibility = View.GONE
            } else {
                btnRateOrder.visibility = View.VISIBLE
            }
        } else {
            cancelOrderButton.visibility = View.VISIBLE
            btnRateOrder.visibility = View.GONE
        }
        orderDetailsList.expand()
    }

    /**
     * Used when the minimization switch is unchecked, so that state shows no action buttons and a
     * collapsed list.
     */
    private fun hideActionButtons() {
        cancelOrderButton.visibility = View.GONE
        btnRateOrder.visibility = View.GONE
        orderDetailsList.collapse()
    }

    override fun showNewOrder() {
        listener.goBack(MainNavigator.Screen.OrderDetails)
    }

    override fun dismissCancelDialog() {
        cancelDialog?.dismiss()
    }

    override fun dismissBottomSheet() {
        phonesDialog?.dismiss()
    }

    override fun startCancelLoading() {
        cancelOrderButton.showProgress()
    }

    override fun stopCancelLoading() {
        cancelOrderButton.showButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_details, container, false)
        // The "order id" argument is required; the !! throws if it is missing. The list gets the
        // id through its own findViewById because bindViews has not run yet.
        setOrderUid(requireArguments().getString("order id")!!)
        view.findViewById<OrderDetailsList>(R.id.orderDetailsList).setOrderUid(getOrderUid())
        bindViews(view)
        // Must follow bindViews, which assigns orderDetailsList.
        orderDetailsList.setListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelOrderButton.setOnClickListener {
            // A new dialog is made on each click; confirming calls presenter.cancelOrder, and
            // keeping the reference lets dismissCancelDialog close it.
            cancelDialog = CancelOrderDialog()
            cancelDialog!!.setListener { presenter.cancelOrder() }
            cancelDialog!!.show(parentFragmentManager, null)
        }
        backButton.setOnClickListener { listener.navigateBack() }
        // Checked means expanded. The same mapping is reapplied on every setData.
        minimizationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                updateActionButtons()
            } else {
                hideActionButtons()
            }
        }
        centerOnMeButton.setOnClickListener { presenter.onCenterOnMeClick() }
        btnCallToDispatcher.setOnClickListener { presenter.onCallDispatcherClick() }
        btnRateOrder.setOnClickListener { listener.openRateOrder(getOrderUid()) }
        // map.onCreate must run before getMapAsync; onMapReady then sets only the UI settings.
        map.onCreate(savedInstanceState)
        map.getMapAsync(this)
    }

    override fun requestLocationPermission() {
        val permission = LocationPermission().apply {
            isForceRequest = true
        }
        permission.requestLocation(requireActivity())
    }

    override fun showCancelOrderError() {
        CancelOrderErrorDialog().show(parentFragmentManager, null)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Drawing is left to the later getMapAsync calls; this first callback only sets the UI
        // options, and only while an activity is attached.
        if (activity == null) return
        googleMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isCompassEnabled = false
            isMyLocationButtonEnabled = true
            isMapToolbarEnabled = false
            isIndoorLevelPickerEnabled = false
            isRotateGesturesEnabled = true
        }
    }

    /**
     * googleMap.clear also wipes the start, end and dot markers and the car marker. The polyline
     * is added after the clear so it survives. zoomToRoute then stores the route bounds and
     * reframes the camera.
     */
    override fun drawRoute(route: List<LatLng>) {
        map.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                if (context == null) return
                drawLine(googleMap)
                zoomToRoute(googleMap, route)
            }

            private fun drawLine(googleMap: GoogleMap) {
                val options = PolylineOptions()
                options.addAll(route)
                options.width(12f)
                // The context null check in onMapReady runs before this, so the !! applies to a
                // checked value.
                options.color(ContextCompat.getColor(context!!, R.color.color_route_line))
                googleMap.clear()
                // The car marker went with it: the next car position adds a new one.
                carMarker = null
                googleMap.addPolyline(options)
            }
        })
    }

    @SuppressLint("MissingPermission")
    override fun setData(order: Order) {
        // The body touches views, so it runs on the UI thread whatever thread called setData.
        requireActivity().runOnUiThread {
            // executed and rated are assigned first because updateDetailsFields, the map callback
            // and updateActionButtons all read them.
            this@OrderDetailsFragment.executed =
                    order.executionStatus ==  Order.ExecutionStatus.Executed
            // rated is taken from hasRating(). It hides the rate button on executed
            // orders.
            this@OrderDetailsFragment.rated = order.hasRating()
            updateDetailsFields(order)
            map.getMapAsync(OnMapReadyCallback { googleMap ->
                run {
                    if(activity == null) return@OnMapReadyCallback
                    // Prepaid orders center on the first route point, once, because startLatLng is
                    // then set. This needs a non-empty route with non-null coordinates, or the !!
                    // and the index throw.
                    if (order.isPrepaid) {
                        if (startLatLng == null) {
                            val start = order.route[0]
                            moveCameraToStart(googleMap, LatLng(start.lat!!, start.lng!!))
                        }
                    } else {
                        // Other orders zoom to the bounds of every route point, once, because
                        // routeBounds is then set.
                        if (routeBounds == null) {
                            val route = order.route.map { LatLng(it.lat!!, it.lng!!) }
                            zoomToRoute(googleMap, route)
                        }
                    }
                    // The my-location layer is set only when fine location is granted, which is
                    // why the lint check is suppressed; it is turned off for executed orders.
                    if(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.isMyLocationEnabled = !executed
                    }

                    updateMapButtons()
                }
            })
            if (minimizationSwitch.isChecked) {
                updateActionButtons()
            } else {
                hideActionButtons()
            }
            // Installs the transitions on the first setData only; later calls return early.
            setupLayoutTransitions()
        }
    }

    private fun updateDetailsFields(order: Order) {
        // Executed orders get the history field set, and active orders get the live set.
        val list = if (executed) createHistoryFields(order) else createFields(order)
        orderDetailsList.setFieldsToShow(list)
    }

    /**
     * Adds a start marker and centers on it at zoom 17 once the map has loaded, recording
     * startLatLng on the way.
     */
    override fun showStartLocation(latLng: LatLng) {
        map.getMapAsync { googleMap ->
            run {
                addStartMarker(googleMap, latLng)
                moveCameraToStart(googleMap, latLng)
            }
        }
    }

    override fun showOrderRoute(orderRoute: List<LatLng>) {
        map.getMapAsync { googleMap ->
            showOrderRouteOnMap(googleMap, orderRoute)
        }
    }

    /**
     * A new marker is added only inside the getMapAsync callback, using options built from this
     * position and bearing. It is centered on the point, and its z-index of 10 puts it above the
     * route markers, which keep the default. An existing marker is moved and rotated, and is made
     * visible again if hideCarMarker hid it.
     */
    override fun updateCarPosition(carPosition: CarPosition) {
        if (carMarker == null) {
            val icon = BitmapDescriptorFactory.fromResource(R.drawable.car_map)
            val options = MarkerOptions().apply {
                anchor(0.5F, 0.5F)
                icon(icon)
                zIndex(10f)
                position(LatLng(carPosition.lat, carPosition.lng))
                rotation(carPosition.bearing)
            }
            map.getMapAsync {
                if (activity == null) return@getMapAsync
                carMarker = it.addMarker(options)
            }
        } else {
            carMarker!!.apply {
                isVisible = true
                position = LatLng(carPosition.lat, carPosition.lng)
                rotation = carPosition.bearing
            }
        }
    }

    override fun hideCarMarker() {
        // The marker is hidden, not removed, so the next update reuses it.
        carMarker?.isVisible = false
    }

    override fun moveCameraTo(location: LatLng) {
        map.getMapAsync { googleMap ->
            run {
                if (activity == null) return@getMapAsync
                // Pans to the location and keeps the current zoom.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), googleMap.cameraPosition.zoom))
            }
        }
    }


    /**
     * When a transition starts, the shadow and both map buttons are hidden. When it ends, the
     * bottom map padding is set to the panel's new height, so the camera frames the part of the
     * map left uncovered. The camera then animates to the route bounds with an 80 px margin, or
     * else to startLatLng at zoom 17, and the shadow and map buttons come back.
     */
    private fun addLayoutTransitionListener() {
        orderDetailsList.layoutTransition.addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                shadow.visibility = View.INVISIBLE
                centerOnMeButton.visibility = View.GONE
                btnCallToDispatcher.visibility = View.GONE
            }

            override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                map.getMapAsync { googleMap ->
                    run {
                        if (activity == null) return@getMapAsync
                        googleMap.setPadding(0, 0, 0, orderInfoContainer.height)
                        if (routeBounds != null) {
                            googleMap.setOnMapLoadedCallback {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(routeBounds!!, 80))
                            }
                        } else {
                            googleMap.setOnMapLoadedCallback {
                                // Relies on zoomToRoute or moveCameraToStart having run first. If
                                // neither did, startLatLng is null and the camera stays.
                                startLatLng?.let { googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 17f)) }
                            }
                        }
                        shadow.visibility = View.VISIBLE
                        updateMapButtons()
                    }
                }
            }
        })
    }

    override fun onLowMemory() {
        super.onLowMemory()
        map.onLowMemory()
    }

    override fun showPhones(phones: List<PhonesItem>) {
        phonesDialog = PhonesDialog()
        phonesDialog!!.setPhones(phones)
        // Shown with the activity's supportFragmentManager, unlike the other dialogs, which use
        // parentFragmentManager; the cast needs an AppCompatActivity host.
        phonesDialog!!.show((activity as AppCompatActivity).supportFragmentManager, null)
    }

    override fun showLookingForCar() {
        // The details list reports this event, and it opens the support chat for this fragment's
        // order.
        listener.openSupportChat(getOrderUid())
    }

    override fun callPhone(phone: String) {
        presenter.callPhone(phone)
    }

    override fun openOrderInfo(orderUid: String) {
        listener.openOrderInfo(orderUid)
    }

    override fun openOrderChat(orderUid: String) {
        listener.showOrderChat(orderUid)
    }

    private fun setupLayoutTransitions() {
        // A null layoutTransition marks the first call. Both containers then animate the size
        // changes of expand and collapse, and the listener is added once to the list's transition.
        if (orderInfoContainer.layoutTransition == null) {
            orderInfoContainer.layoutTransition = LayoutTransition()
            orderDetailsList.layoutTransition = LayoutTransition()
            addLayoutTransitionListener()
        }
    }

    private fun addStartMarker(googleMap: GoogleMap, latLng: LatLng) {
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.map_route_start)
        val marker = MarkerOptions().apply {
            position(latLng)
            anchor(0.5F, 0.5F)
            icon(icon)
        }
        googleMap.addMarker(marker)
    }

    /**
     * startLatLng is recorded at once, but the animation waits for the map-loaded callback. The
     * padding keeps the point above the details panel.
     */
    private fun moveCameraToStart(googleMap: GoogleMap, latLng: LatLng) {
        googleMap.setPadding(0, 0, 0, orderInfoContainer.height)
        startLatLng = latLng
        googleMap.setOnMapLoadedCallback {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
        }
    }

    /**
     * An empty route returns and leaves routeBounds unchanged. For example, (50.0, 30.0) and
     * (50.1, 30.2) give bounds with a south-west corner of (50.0, 30.0) and a north-east corner of
     * (50.1, 30.2). The callback reads routeBounds when it fires, so the latest bounds win.
     */
    private fun zoomToRoute(googleMap: GoogleMap, route: List<LatLng>) {
        if (route.isEmpty()) return
        val bounds = with(LatLngBounds.Builder()) {
            for (point in route) {
                include(point)
            }
            build()
        }
        routeBounds = bounds
        googleMap.setPadding(0, 0, 0, orderInfoContainer.height)
        googleMap.setOnMapLoadedCallback {
            routeBounds?.let { googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(it, 80)) }
        }
    }

    /**
     * The first point gets the start marker, the last gets the end marker, and the points between
     * get dots. Four points give a start, dots at indices 1 and 2, and an end. One point puts the
     * start and the end on the same spot and adds no dots, and an empty list throws at index 0.
     */
    private fun showOrderRouteOnMap(googleMap: GoogleMap, orderRoute: List<LatLng>) {
        addStartMarker(googleMap, orderRoute[0])
        val end = MarkerOptions().apply {
            position(orderRoute[orderRoute.size - 1])
            anchor(0.5F, 0.5F)
            icon(BitmapDescriptorFactory.fromResource(R.drawable.map_route_end))
        }
        googleMap.addMarker(end)
        for (i in 1 until (orderRoute.size - 1)) {
            val dot = MarkerOptions().apply {
                position(orderRoute[i])
                anchor(0.5F, 0.5F)
                icon(BitmapDescriptorFactory.fromResource(R.drawable.map_route_add_dot))
            }
            googleMap.addMarker(dot)
        }
    }

    override fun getOrderUid(): String {
        return orderUid;
    }

    /**
     * The order of the adds is the order passed to setFieldsToShow. The history set has TIME and
     * the history variants of address and car info, but no COMMENT.
     */
    private fun createHistoryFields(order: Order) = arrayListOf<OrderDetailsField>().apply {

        add(OrderDetailsField.ADDRESS_HISTORY)
        add(OrderDetailsField.CAR_INFO_HISTORY)
        if (order.hasCrewRating()) {
            add(OrderDetailsField.DRIVER_RATING)
        }
        add(OrderDetailsField.TIME)
        add(OrderDetailsField.CAR_TYPE)
        if (order.hasExtraCharges() || order.hasCustomExtraCharges()) {
            add(OrderDetailsField.ADDITIONAL_OPTIONS)
        }
        add(OrderDetailsField.PRICE_HISTORY)
        if (order.hasRating()) {
            add(OrderDetailsField.RATING)
        }
    }

    /**
     * The live set adds COMMENT when the order has one and has no TIME. Both sets end with
     * PRICE_HISTORY, followed by RATING when the order is rated.
     */
    private fun createFields(order: Order) = arrayListOf<OrderDetailsField>().apply {
        add(OrderDetailsField.ADDRESS)
        add(OrderDetailsField.CAR_INFO)
        if (order.hasCrewRating()) {
            add(OrderDetailsField.DRIVER_RATING)
        }
        add(OrderDetailsField.CAR_TYPE)
        if (order.hasExtraCharges() || order.hasCustomExtraCharges()) {
            add(OrderDetailsField.ADDITIONAL_OPTIONS)
        }
        if(order.hasComment()) {
            add(OrderDetailsField.COMMENT)
        }
        add(OrderDetailsField.PRICE_HISTORY)
        if (order.hasRating()) {
            add(OrderDetailsField.RATING)
        }
    }

    /**
     * Assigns every lateinit view field, so it must run before any listener or presenter call
     * touches them.
     */
    private fun bindViews(view: View) {
        cancelOrderButton = view.findViewById(R.id.cancelOrderButton)
        backButton = view.findViewById(R.id.backButton)
        minimizationSwitch = view.findViewById(R.id.minimizationSwitch)
        LegacyDrawableHelper.applyLegacyCheckBoxStyle(minimizationSwitch)
        centerOnMeButton = view.findViewById(R.id.centerOnMeButton)
        map = view.findViewById(R.id.map)
        orderDetailsList = view.findViewById(R.id.orderDetailsList)
        shadow = view.findViewById(R.id.shadow)
        orderInfoContainer = view.findViewById(R.id.orderInfoContainer)
        btnCallToDispatcher = view.findViewById(R.id.btnCallToDispatcher)
        btnRateOrder = view.findViewById(R.id.rateOrderButton)
    }

    /**
     * onCreateView overwrites this with the argument value.
     */
    fun setOrderUid(value: String) {
        this.orderUid = value
    }

    override fun onStart() {
        super.onStart()
        // Keeps the MapView in step with the fragment's start and stop.
        map.onStart()
    }

    override fun onStop() {
        map.onStop()
        super.onStop()
    }

}
