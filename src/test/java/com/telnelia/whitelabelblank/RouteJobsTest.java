/*
 * Exercises the main screen's tabs and the address picker that fills a new order's route. Each
 * test starts from a logged-in session with the process-wide AddressCache reset, then drives
 * MainActivity by finding views by id or by shown text. Picker steps wait on the map: map()
 * settles until the picker's GoogleMap has zoomed to 16, and until() retries a condition in 100 ms
 * steps, because searches and reverse lookups need several settles. Location cases grant the
 * permission, set the GPS provider's state and a last known location through LocationManager's
 * shadow before main(), so the screen finds them when it starts.
 */
package com.telnelia.whitelabelblank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnelia.whitelabelblank.address.AddressCache;
import com.telnelia.whitelabelblank.address.ChooseAddressFragment;
import com.telnelia.whitelabelblank.allorders.AllOrdersFragment;
import com.telnelia.whitelabelblank.contactus2.SettingsFragment;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderFragment;
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

/** The main screen's tabs and a new order's route (pickup, destination, stops, entrance, location). */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    /**
     * This value is sent unchanged as the Authorization header when pickupFromFavourites posts its
     * addresses.
     */
    private String token;
    /**
     * Set by main(); every view helper reads from it, so each test calls main() before using them.
     */
    private MainActivity a;

    @Before
    public void session() throws Exception {
        AppRun.device();
        token = AppRun.loggedIn();
        // A fresh process: nothing picked yet (AddressCache lives as long as the process, here the whole run).
        AddressCache.INSTANCE.getAddressItemSubject().onNext(AddressCache.INSTANCE.getEmpty());
        AddressCache.INSTANCE.getItemTypeSubject().onNext(AddressItem.AddressType.OTHER);
    }

    private void main() {
        a = AppRun.start(MainActivity.class);
    }

    /** Location permission granted, a fix at the point, the GPS provider on or off. */
    private void device(boolean gps, double lat, double lng) {
        // The permission is granted before the provider and location are set, so location lookups
        // are allowed when the activity starts.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Only the GPS provider gets a last known location; with gps false the location still
        // exists but the provider reports as off.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Settles until the condition holds (requests may take longer than one settle). */
    private static void until(BooleanSupplier condition) {
        // At most 50 tries of 100 ms, i.e. 5 s of simulated time. The final assert fails the test
        // if the condition still does not hold by then.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) AppRun.advance(100);
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        AppRun.click(a.findViewById(id));
    }

    private Fragment screen() {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void search(String query, String shown) {
        // The map is awaited first, so typing happens only after the picker has placed itself on
        // its point.
        map();
        TextView field = a.findViewById(R.id.actvAutocompleteAddress);
        // The field is focused before the text is set, as it would be when a user types.
        field.requestFocus();
        field.setText(query);
        assertTrue(AppRun.await(shown));
    }

    /** Clicks the suggestion row that shows the text. */
    private void pick(String text) {
        assertTrue(AppRun.await(text));
        View v = AppRun.find(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        AppRun.click(v);
    }

    /** The picker's map, once the picker has placed it (after it has shown the point it edits). */
    private GoogleMap map() {
        // A one-element array lets the getMapAsync callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) a.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Waits both for the async callback to run and for the camera to reach zoom 16, the
        // picker's own zoom.
        until(() -> map[0] != null && map[0].getCameraPosition().zoom == 16f);
        return map[0];
    }

    /** In the picker: moves the map to the point and confirms the address found there. */
    private void pointOnMap(double lat, double lng) {
        // The camera stays at zoom 16, so later map() calls in the same picker still pass their
        // wait at once.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16f));
        AppRun.settle();
        // Confirm appears only once an address has been found at the new point, hence the wait
        // before tapping it.
        until(() -> a.findViewById(R.id.confirm).isShown());
        tap(R.id.confirm);
    }

    @Test
    public void mainScreenTabs() {
        main();
        assertTrue(screen() instanceof OrderFragment);
        assertTrue(((CheckedTextView) a.findViewById(R.id.activity_main_newOrderButton)).isChecked());
        AppRun.click("My orders");
        assertTrue(screen() instanceof AllOrdersFragment);
        assertTrue(((CheckedTextView) a.findViewById(R.id.activity_main_myOrdersButton)).isChecked());
        AppRun.click("Profile");
        assertTrue(screen() instanceof ProfileFragment);
        AppRun.click("Settings");
        assertTrue(screen() instanceof SettingsFragment);
        AppRun.click("New order");
        assertTrue(screen() instanceof OrderFragment);
        // Back on the new order tab finishes the activity rather than going to a previous tab.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickupAndDestinationBySearch() {
        main();
        tap(R.id.addressFromText);
        assertTrue(screen() instanceof ChooseAddressFragment);
        search("khresh", "Khreshchatyk St");
        // Picking the street then lists its houses, and the second pick chooses the house that
        // ends up as the pickup text.
        pick("Khreshchatyk St");
        pick("Khreshchatyk St 22");
        tap(R.id.confirm);
        assertEquals("Khreshchatyk St 22", text(R.id.addressFromText));
        tap(R.id.addressToText);
        search("railway", "Railway Station");
        pick("Railway Station");
        tap(R.id.confirm);
        // The destination text is trimmed, because it can carry surrounding whitespace.
        assertEquals("Railway Station", text(R.id.addressToText).trim());
    }

    @Test
    public void pickupFromFavourites() throws Exception {
        // Pool's address has only its point.
        for (String f : new String[] {"{alias:'Gym',type:3,address:{name:'Volodymyrska St',number:'40',lat:50.45,lng:30.513}}",
                "{alias:'Pool',type:3,address:{lat:50.4335,lng:30.5215}}"}) {
            // Each favourite is posted to the server's client addresses; Gym has a full street and
            // number.
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "orders/api/client/addresses").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", token);
            c.getOutputStream().write(f.getBytes());
            // Checking for 200 stops a failed setup here instead of at the final address assert.
            assertEquals(200, c.getResponseCode());
        }
        main();
        tap(R.id.addressFromText);
        map();
        AutoCompleteTextView field = a.findViewById(R.id.actvAutocompleteAddress);
        // More than one row in the adapter shows that the posted favourites have reached the
        // dropdown.
        until(() -> field.getAdapter().getCount() > 1);
        // The user clears the field, picks Gym, erases it, picks Pool, clears the field and picks Gym again.
        tap(R.id.ivAutocompleteClear);
        field.requestFocus();
        field.showDropDown();
        pick("Gym");
        field.setText("");
        field.requestFocus();
        pick("Pool");
        tap(R.id.ivAutocompleteClear);
        pick("Gym");
        tap(R.id.confirm);
        // The result is Gym's street and number, so the earlier Pool pick and the clears leave
        // nothing behind.
        assertEquals("Volodymyrska St 40", text(R.id.addressFromText));
    }

    @Test
    public void pickupFromPointOnMap() throws Exception {
        // One car stands about 60 m from the pickup point and the other roughly 10 km away.
        AppRun.server().placeCar(50.4585, 30.5160);
        AppRun.server().placeCar(50.5200, 30.6000);
        main();
        tap(R.id.addressFromText);
        GoogleMap map = map();
        pointOnMap(50.4580, 30.5155);
        assertEquals("Volodymyrska St 2", text(R.id.addressFromText));
        // The cars near the point show on the picker's map, the one 10 km away does not.
        assertEquals(List.of(new LatLng(50.4585, 30.5160)), map.getMarkers().stream().filter(m -> m.getZIndex() == 1f).map(Marker::getPosition).toList());
        // Far from every address, the point itself is confirmed.
        tap(R.id.addressToText);
        // At this point no address is near, so only confirmOnMap appears and the point itself
        // becomes the destination.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.4700, 30.6000), 16f));
        AppRun.settle();
        until(() -> a.findViewById(R.id.confirmOnMap).isShown());
        tap(R.id.confirmOnMap);
        assertEquals("Point on the map", text(R.id.addressToText).trim());
    }

    @Test
    public void pickupDetectedFromDeviceLocation() {
        device(true, 50.4502, 30.5235);
        main();
        // The reverse lookup of the device location 50.4502, 30.5235 must fill the pickup as
        // Khreshchatyk St 1.
        until(() -> text(R.id.addressFromText).equals("Khreshchatyk St 1"));
    }

    @Test
    public void addRemoveAndReplaceRoutePoints() {
        device(true, 50.4502, 30.5235);
        main();
        // The test waits for the pickup to be filled from the location before editing the
        // destination, so the two lookups do not overlap.
        until(() -> !text(R.id.addressFromText).isEmpty());
        tap(R.id.addressToText);
        pointOnMap(50.4580, 30.5155);
        until(() -> text(R.id.addressToText).equals("Volodymyrska St 2"));
        // With a destination set, toButton adds a new destination. The old one becomes a stop: the
        // route is Khreshchatyk St 1, then Volodymyrska St 2, then Saksahanskoho St 10.
        tap(R.id.toButton);
        pointOnMap(50.4375, 30.5125);
        assertEquals("Stops: 1", text(R.id.interPointsText));
        assertEquals("Saksahanskoho St 10", text(R.id.addressToText));
        tap(R.id.interPointsText);
        RecyclerView list = AppRun.find("Add stop").getRootView().findViewById(R.id.routeList);
        // Child 0 is the pickup, so child 1 is the stop; deleting it leaves no stops and hides the
        // stops row.
        AppRun.click(list.getChildAt(1).findViewById(R.id.item_dialog_whole_route_deleteButton));
        assertFalse(a.findViewById(R.id.interPointsText).isShown());
        // Add stop picks a new destination (Peremohy Ave 1), turning Saksahanskoho St 10 into the
        // single stop.
        AppRun.click("Add stop");
        pointOnMap(50.4475, 30.4920);
        assertEquals("Peremohy Ave 1", text(R.id.addressToText));
        tap(R.id.interPointsText);
        // Tapping the pickup row in the route dialog replaces that point, so the stop count stays
        // 1 while the pickup changes.
        AppRun.click("Khreshchatyk St 1");
        pointOnMap(50.4505, 30.4480);
        assertEquals("Peremohy Ave 37", text(R.id.addressFromText));
        assertEquals("Stops: 1", text(R.id.interPointsText));
    }

    @Test
    public void setEntrance() {
        device(true, 50.4502, 30.5235);
        main();
        assertTrue(AppRun.await("Entrance"));
        AppRun.click("Entrance");
        ((TextView) AppRun.find("OK").getRootView().findViewById(R.id.entranceField)).setText("3");
        AppRun.click("OK");
        assertEquals("Entrance 3", text(R.id.entranceText));
    }

    @Test
    public void locationPermissionDenied() {
        main();
        tap(R.id.addressFromText);
        // No permission is granted in this test, so opening the picker must request fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(new LatLng(50.4501, 30.5234), map().getCameraPosition().target); // the city's centre
    }

    @Test
    public void noLocationFix() {
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main();
        // The permission is granted but no last known location exists, and the screen must not say
        // it is finding one.
        assertFalse(AppRun.shows("Finding your location"));
    }

    @Test
    public void locationOff() {
        device(false, 50.4502, 30.5235);
        main();
        // The GPS provider is off, so the screen must say location is off even though a last known
        // location exists.
        assertTrue(AppRun.shows("Location is off"));
    }

    @Test
    public void nothingFound() {
        device(true, 50.4502, 30.5235);
        main();
        tap(R.id.addressFromText);
        // With no results, the pickup search only suggests picking on the map; "Ride within the
        // city" is not offered.
        search("zzzz", "No addresses found. Pick the start on the map.");
        assertFalse(AppRun.shows("Ride within the city"));
        a.onBackPressed();
        AppRun.settle();
        tap(R.id.addressToText);
        search("zzzz", "No addresses found. Pick a point on the map.");
        // For the destination, this option is offered and selects the city ride type.
        AppRun.click("Ride within the city");
        until(() -> ((RadioButton) a.findViewById(R.id.radioTypeCity)).isChecked());
    }

    @Test
    public void searchWithBracketsAndAFailedSearch() throws Exception {
        main();
        tap(R.id.addressFromText);
        // Brackets in the query must still produce the normal no-results message.
        search("zz) (zz", "No addresses found. Pick the start on the map.");
        AppRun.serverDown();
        ((TextView) a.findViewById(R.id.actvAutocompleteAddress)).setText("khresh");
        for (int i = 0; i < 10; i++) AppRun.advance(100);
        // With the server down, after 1 s of simulated time the progress indicator must be hidden,
        // so a failed search does not leave it spinning.
        assertFalse(a.findViewById(R.id.progress).isShown());
    }

    /** As a container does with a view it keeps: takes it out of the window and puts it back. */
    private static void reattach(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        // The view goes back at its old index, keeping its siblings in the same order.
        int i = parent.indexOfChild(v);
        parent.removeView(v);
        parent.addView(v, i);
        AppRun.settle();
    }

    @Test
    public void formAndPickerRowsWorkAfterBeingAttachedAgain() {
        main();
        // After being detached and attached again, the address row must still open the picker, and
        // the picker's field must still search.
        reattach(a.findViewById(R.id.addressRow));
        tap(R.id.addressFromText);
        reattach(a.findViewById(R.id.autocomplete));
        search("khresh", "Khreshchatyk St");
    }
}
