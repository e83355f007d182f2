/*
 * Drives the app's order-tracking screen and its order list through Robolectric against a local
 * HTTP server. Tests post orders straight to the server's orders API with the logged-in token,
 * move them through their states with advanceOrder, then open MainActivity and check both what the
 * screen shows and what the server holds afterwards. logIn hides every order the client already
 * has, so each test sees only the orders it creates, and close tears down whatever activity open()
 * built. Helpers do the screen work: open() and comeBack() build, or pause and resume, the
 * activity and then let queued work run; view() and item() find and tap views across all windows;
 * cars() polls the map for car markers; dialled() reads the last intent sent outside the app.
 * Server state is read as raw JSON text and checked with contains or a regex rather than parsed.
 */
package com.telnelia.whitelabelblank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import ua.com.evos.taxi7979.R;

/** An order under way (issue 13) and my orders with rating (issue 14), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {
    /**
     * Pickup A and destination B, written in the lenient JSON the server parses (single quotes,
     * unquoted keys); order() always ends the route at B, so the first argument is the pickup, A
     * unless a test passes another point.
     */
    private static final String A = "{name:'Khreshchatyk St',number:'1',lat:50.4501,lng:30.5236}", B = "{name:'Peremohy Ave',number:'37',lat:50.4505,lng:30.4480}";
    /**
     * Set by logIn and sent as the Bearer token on every http() call, so the orders posted here
     * belong to the client whose token AppRun.loggedIn() returned.
     */
    private String token;
    /**
     * Null until a test calls open(); torn down in close().
     */
    private ActivityController<MainActivity> main;

    @Before
    public void logIn() throws Exception {
        AppRun.device();
        token = AppRun.loggedIn();
        // The stand-in keeps the client's orders from test to test: each test starts with none shown.
        Matcher m = Pattern.compile("\"dispatching_order_uid\":\"([^\"]+)\"").matcher(http("GET", "v2.0/weborders", ""));
        while (m.find()) http("PUT", "weborders/hide/" + m.group(1), "");
    }

    @After
    public void close() {
        // Guards a test that fails before open(), for instance when order() throws, leaving no
        // activity to take down; pause, stop and destroy run in lifecycle order.
        if (main != null) main.pause().stop().destroy();
    }

    private String http(String method, String path, String body) throws Exception {
        // The URL is the server base plus "orders/api/" plus path, so "v2.0/weborders" reaches
        // ".../orders/api/v2.0/weborders"; every method, GET included, sends the body string
        // (empty for reads), and the body is returned whatever the status code, so a failed call
        // comes back as its error JSON rather than an exception.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(AppRun.server().baseUrl() + "orders/api/" + path))
                .header("Authorization", "Bearer " + token).method(method, HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** An order sent as the app sends it (with the fields given after the route), moved on by the run `steps` states past searching. */
    private String order(String from, int steps, String... more) throws Exception {
        // The server answers with one line of JSON, so the greedy pattern around
        // dispatching_order_uid strips everything but the uid; `more` is appended straight after
        // the route array, so each extra must begin with a comma, as in ",route_undefined:true".
        // Example: order(A, 2) posts {route:[A,B]} and then moves the order two states on.
        String uid = http("POST", "weborders", "{route:[" + from + "," + B + "]" + String.join("", more) + "}").replaceAll(".*\"dispatching_order_uid\":\"([^\"]+)\".*", "$1");
        // From searching, one step reaches car found, two a running ride and three a finished one,
        // which is how the tests below use `steps`.
        for (int i = 0; i < steps; i++) AppRun.server().advanceOrder(uid);
        return uid;
    }

    private String state(String uid) throws Exception {
        // The raw JSON of one order, searched by the tests with contains() for fields such as
        // "execution_status" or "order_cost".
        return http("GET", "v2.0/weborders/" + uid, "");
    }

    /** The app opened from a notification about this order. */
    private void open(String uid) {
        Intent intent = new Intent(AppRun.app(), MainActivity.class);
        // A null uid opens the app without the "uid" extra, as from the launcher; setup() takes
        // the activity through create, start and resume before settle() runs what they queued.
        main = Robolectric.buildActivity(MainActivity.class, uid == null ? intent : intent.putExtra("uid", uid)).setup();
        AppRun.settle();
    }

    /** The user leaves the app and comes back: the screen reloads the order. */
    private void comeBack() {
        // Only pause and resume, not stop and start, so the activity stays created and the test
        // sees what the resumed screen reloads.
        main.pause().resume();
        AppRun.settle();
    }

    /**
     * Looks the id up in every window, last in the list first, and returns the first match that is
     * actually shown, so a hidden view with the same id elsewhere is skipped; the error lists
     * every text on screen to show where the test stood.
     */
    private static View view(int id) {
        List<View> w = AppRun.windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = w.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("No view " + id + " among " + AppRun.texts());
    }

    private static void item(String text) {
        // From the view holding the text, the loop below climbs the parents until one has a click
        // listener or sits directly in an AdapterView, since a list row may take taps only through
        // its list's item click.
        View row = AppRun.find(text);
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.hasOnClickListeners()) {
            AppRun.click(row);
            return;
        }
        // The row has no listener of its own, so the tap goes through the AdapterView at the row's
        // position, with id 0, as a real tap on a list item would.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppRun.settle();
    }

    /** The cars on the map, once one shows within 10 s of play (its position is asked for every 2 s). */
    private List<Marker> cars() {
        List<Marker> out = new ArrayList<>();
        // Up to 50 rounds of 200 ms make the 10 s named above; the loop stops once one car marker
        // is collected, and if none appears the list comes back empty, so a caller's get(0) fails.
        for (int i = 0; i < 50 && out.isEmpty(); i++) {
            AppRun.advance(200);
            ((MapView) view(R.id.map)).getMapAsync(m -> m.getMarkers().stream().filter(c -> c.getZIndex() == 10f).forEach(out::add));
            // The map callback is posted rather than run at once, so `out` fills only after
            // settle() runs the main looper; only markers at z-index 10 count as cars, markers at
            // any other z-index are ignored.
            AppRun.settle();
        }
        return out;
    }

    private static String dialled() {
        // The latest intent the app sent out, as "action data", e.g. "android.intent.action.DIAL
        // tel:380440000002".
        Intent last = AppRun.outside.get(AppRun.outside.size() - 1);
        return last.getAction() + " " + last.getData();
    }

    @Test
    public void watchSearchThenCarFoundThenRideOnMap() throws Exception {
        // order(A, 0) leaves the order searching for a car; each advanceOrder below moves it one
        // state on, and comeBack() makes the screen reload to show it.
        String uid = order(A, 0);
        open(uid);
        assertTrue(AppRun.texts().toString(), AppRun.shows("Looking for a car") && AppRun.shows("Khreshchatyk St 1\nPeremohy Ave 37"));
        AppRun.server().advanceOrder(uid);
        comeBack();
        // One step on, a car is found: the details show the car and the crew's average rating of
        // 4.8, printed with two decimals.
        assertTrue(AppRun.texts().toString(), AppRun.shows("Details") && AppRun.shows("Skoda Octavia, white") && AppRun.shows("4.80"));
        AppRun.server().advanceOrder(uid);
        comeBack();
        Marker car = cars().get(0);
        // Two steps on the ride is running and the car is expected halfway along the route:
        // latitude (50.4501 + 50.4505) / 2 = 50.4503, longitude the midpoint of A's 30.5236 and
        // B's 30.4480.
        assertEquals(new LatLng(50.4503, (30.5236 + 30.4480) / 2), car.getPosition());
        assertTrue(car.isVisible());
    }

    @Test
    public void taximeterRideShowsOneCarAfterComingBack() throws Exception {
        // route_undefined:true makes a taximeter order; two steps put it into the running state.
        open(order(A, 2, ",route_undefined:true"));
        // Waits until one car marker is on the map, so there is one to keep before the screen
        // reloads.
        cars();
        comeBack();
        // Two seconds is one position poll, so a second car marker drawn after the reload would
        // have time to appear and be counted.
        AppRun.advance(2000);
        assertEquals(1, cars().size());
    }

    @Test
    public void raiseThePriceWhileSearching() throws Exception {
        String uid = order(A, 0);
        open(uid);
        // Two steps up should show the new cost 100 and the increase +6 UAH: the server prices A
        // to B at 40 plus 10 per straight-line km, about 5.35 km, which rounds to 94, and 94 + 6 =
        // 100.
        AppRun.click(view(R.id.ibPriceEdit));
        AppRun.click(view(R.id.pricePlus));
        AppRun.click(view(R.id.pricePlus));
        assertTrue(AppRun.texts().toString(), AppRun.shows("100") && AppRun.shows("+6 UAH"));
        AppRun.click(view(R.id.addPriceOk));
        // The server stores order_cost as a double, so it reads back as 100.0; the raw state is
        // the failure message.
        assertTrue(state(uid), state(uid).contains("\"order_cost\":100.0"));
        // After confirming, the screen still shows the raised cost and the increase.
        assertTrue(AppRun.texts().toString(), AppRun.shows("100") && AppRun.shows("+6 UAH"));
        // A step taken back leaves the cost as it was.
        AppRun.click(view(R.id.ibPriceEdit));
        AppRun.click(view(R.id.pricePlus));
        AppRun.click(view(R.id.priceMinus));
        AppRun.click(view(R.id.addPriceOk));
        assertTrue(state(uid), state(uid).contains("\"order_cost\":100.0"));
    }

    @Test
    public void cancelWhileSearchingAndAfterTheCarIsFound() throws Exception {
        // One order still searching and one with a car found; the server cancels both of these
        // states, unlike the running ride in the next test.
        String searching = order(A, 0), found = order(A, 1);
        open(searching);
        AppRun.click("Cancel order");
        AppRun.click("Yes");
        assertTrue(state(searching).contains("\"execution_status\":\"Canceled\""));
        assertTrue("the new order form", AppRun.shows("Order"));
        // The second order reaches the open activity as a new intent, as a further notification
        // would, instead of building a new activity.
        main.newIntent(new Intent().putExtra("uid", found));
        AppRun.settle();
        AppRun.click("Cancel order");
        assertTrue(AppRun.shows("Cancel the order?"));
        AppRun.click("Yes");
        assertTrue(state(found).contains("\"execution_status\":\"Canceled\""));
        // Once the found order is canceled its details are gone from the screen.
        assertFalse(AppRun.shows("Details"));
    }

    @Test
    public void cancelRefusedOnceTheRideHasStarted() throws Exception {
        String uid = order(A, 0);
        open(uid);
        // The order reaches the running state while the screen, not reloaded, still shows the
        // search with its cancel button, so the refusal shown comes from the server's answer to
        // the cancel request.
        AppRun.server().advanceOrder(uid);
        AppRun.server().advanceOrder(uid);
        AppRun.click("Cancel order");
        AppRun.click("Yes");
        assertTrue(AppRun.texts().toString(), AppRun.shows("The order cannot be canceled"));
        // The server leaves a running order in place.
        assertTrue(state(uid).contains("\"execution_status\":\"Running\""));
    }

    @Test
    public void callTheDriverAndTheDispatcher() throws Exception {
        // Robolectric's package manager has no dialer, so one is registered with an ACTION_DIAL
        // filter for tel: data in the default category, which implicit activity intents carry;
        // otherwise the DIAL intent would resolve to no activity.
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        shadowOf(AppRun.app().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppRun.app().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // One step puts the order at car found, the state in which the server gives it a
        // driver_phone.
        String uid = order(A, 1);
        open(uid);
        AppRun.click(view(R.id.item_view_order_info_car_buttonCall));
        // The number the call button must dial is taken from the server's copy of the order.
        String driver = state(uid).replaceAll(".*\"driver_phone\":\"([^\"]+)\".*", "$1");
        assertEquals(Intent.ACTION_DIAL + " tel:" + driver, dialled());
        AppRun.click(view(R.id.btnCallToDispatcher));
        // The dispatcher's number is picked from a list, through item(), since the row may have no
        // listener of its own.
        item("380440000002");
        assertEquals(Intent.ACTION_DIAL + " tel:380440000002", dialled());
    }

    @Test
    public void myOrdersShowActiveAndFinishedApartAndOpenDetails() throws Exception {
        // One order still searching from A and one moved three steps to finished from Volodymyrska
        // St 2, so Current and History should each hold exactly one.
        order(A, 0);
        order("{name:'Volodymyrska St',number:'2',lat:50.458,lng:30.5155}", 3);
        open(null);
        // The user leaves the app at once, before the lists have come.
        AppRun.find("My orders").performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        comeBack();
        AppRun.click("Current");
        assertTrue(AppRun.texts().toString(), AppRun.shows("Khreshchatyk St 1") && !AppRun.shows("Volodymyrska St 2"));
        AppRun.click("History");
        // 89 UAH: Volodymyrska St 2 to Peremohy Ave 37 is about 4.85 km in a straight line, so 40
        // + 48.5 rounds to 89.
        assertTrue(AppRun.texts().toString(), AppRun.shows("Volodymyrska St 2") && AppRun.shows("89 UAH") && !AppRun.shows("Khreshchatyk St 1"));
        item("Volodymyrska St 2");
        assertTrue(AppRun.texts().toString(), AppRun.shows("Details") && AppRun.shows("Skoda Octavia, white"));
        AppRun.click("Rate the trip");
        // The comment box allows 120 characters, the same limit the rating test reaches by typing
        // a longer text.
        assertTrue(AppRun.shows("120 characters left"));
        AppRun.click("My orders");
        AppRun.click("Current");
        // An active order opened from the list goes to the tracking screen, not to the details.
        item("Khreshchatyk St 1");
        assertTrue(AppRun.shows("Looking for a car"));
    }

    @Test
    public void hideAFinishedOrder() throws Exception {
        // Three steps leave the order finished, so it is listed under History; logIn hid every
        // other order, so the menu opened is this one's.
        String uid = order(A, 3);
        open(null);
        AppRun.click("My orders");
        AppRun.click("History");
        AppRun.click(view(R.id.ibMenu));
        item("Delete");
        AppRun.click(view(R.id.okButton));
        // Hiding keeps the order on the server but drops it from the client's order list, which is
        // what this checks.
        assertFalse(http("GET", "v2.0/weborders", "").contains(uid));
        assertFalse(AppRun.shows("Khreshchatyk St 1"));
    }

    @Test
    public void repeatAnOrderAndOrderTheReturnTrip() throws Exception {
        order(A, 3);
        open(null);
        AppRun.click("My orders");
        AppRun.click("History");
        AppRun.click(view(R.id.ibMenu));
        // Repeat should fill the new-order form with the same route in its own order, A before B.
        item("Repeat");
        String form = AppRun.texts().toString();
        assertTrue(form, form.indexOf("Khreshchatyk St 1") < form.indexOf("Peremohy Ave 37") && form.contains("Order"));
        AppRun.click("My orders");
        AppRun.click(view(R.id.ibMenu));
        // Return trip should fill the form with the route reversed, B before A.
        item("Return trip");
        form = AppRun.texts().toString();
        assertTrue(form, form.indexOf("Peremohy Ave 37") < form.indexOf("Khreshchatyk St 1"));
    }

    @Test
    public void rateAFinishedOrder() throws Exception {
        String uid = order(A, 3);
        open(uid);
        EditText comment = (EditText) view(R.id.rate_order_comment_editText);
        // "Fine ride, " is 11 characters, so 141 are set and the field is expected to keep only
        // the first 120, leaving 0.
        comment.setText("Fine ride, " + "x".repeat(130));
        assertEquals(120, comment.length());
        assertTrue(AppRun.shows("0 characters left"));
        // The fourth star, index 3, gives a rating of 4.
        AppRun.click(((LinearLayout) view(R.id.rate_order_starts_linearLayout)).getChildAt(3));
        AppRun.click("Save");
        assertTrue(AppRun.texts().toString(), AppRun.shows("Thank you for your rating!"));
        // Only the start of the comment is matched, because the stored text is the one cut to 120
        // characters.
        assertTrue(state(uid), state(uid).contains("\"rating\":4") && state(uid).contains("\"rating_comment\":\"Fine ride, xxx"));
        AppRun.click("OK");
        assertFalse(AppRun.shows("Trip rating"));
    }

    @Test
    public void ratingThatCannotBeSavedSaysSo() throws Exception {
        open(null);
        // A uid the server has no order for, so saving its rating fails and the screen should say
        // so.
        main.get().openRateOrder("unknown");
        AppRun.settle();
        AppRun.click("Save");
        assertTrue(AppRun.texts().toString(), AppRun.shows("Could not save the rating."));
    }
}
