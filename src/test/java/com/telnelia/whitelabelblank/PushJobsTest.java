/*
 * Drives the app's push handling and order polling against the server returned by server(). push()
 * builds a data-message intent from key/value pairs, hands it to a newly created WLFirebaseService
 * and returns whatever NotificationManager then holds. It also clears the manager, so each call
 * sees only its own notifications. Orders are placed by posting straight to the weborders endpoint
 * with the logged-in token, then moved on server-side so that a push or a poll has a new state to
 * report. A notification's tap intent is read from its content PendingIntent and started in
 * MainActivity to check which order or tab opens.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckedTextView;
import com.google.gson.JsonParser;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.main.MainNavigator;
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

/** J36-J38: push notifications, the push token, and the order-state polling service. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static WLFirebaseService service() {
        // Each call builds and creates a new service through Robolectric's lifecycle, so no
        // service instance is shared between pushes.
        return Robolectric.buildService(WLFirebaseService.class).create().get();
    }

    /** Delivers a data message as the push host does, then returns the notifications it posted (and clears them). */
    private static List<Notification> push(String... data) {
        // This is the action that FCM data messages arrive with, so handleIntent treats the intent
        // as an incoming message.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments alternate key and value, so push("push_type", "3") puts a single extra; an odd
        // count makes data[i + 1] throw on the last key.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        service().handleIntent(message);
        settle();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifications are copied into a new list before cancelAll, and cancelling leaves the
        // manager empty for the next push() call.
        List<Notification> posted = new ArrayList<>(shadowOf(nm).getAllNotifications());
        nm.cancelAll();
        return posted;
    }

    private static Intent tap(Notification n) {
        // The saved intent is the one the PendingIntent would fire, so tests can read its extras
        // or start an activity with it without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** An order the client placed, as the orders server keeps it. */
    private static String order(String token) throws Exception {
        // The order is placed directly on the server rather than through the UI, so only the push
        // and polling paths are under test here.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "orders/api/weborders").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write("{route:[{name:'Khreshchatyk St',number:'1',lat:50.4501,lng:30.5236}]}".getBytes());
        // dispatching_order_uid is the key that later pushes, advanceOrder and cached() all use
        // for this order.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream())).getAsJsonObject().get("dispatching_order_uid").getAsString();
    }

    /** The order as the app's order cache holds it. */
    private static Order cached(String uid) {
        // A bare service instance, injected from the app's push component, exposes its model field
        // without starting the service.
        WLFirebaseService s = new WLFirebaseService();
        ((MainApplication) app()).getPushServiceComponent().inject(s);
        return s.model.getOrder(uid);
    }

    @Test
    public void anOrderStatusPushShowsTheCarAndItsTapOpensTheOrder() throws Exception {
        // The order is moved two steps on the server before the push, and the test expects the
        // found-car title and the car's model in the text.
        String uid = order(loggedIn());
        server().advanceOrder(uid);
        server().advanceOrder(uid);
        List<Notification> posted = push("push_type", "0", "dispatching_order_uid", uid);
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app().getString(R.string.found_car), n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("Skoda Octavia"));
        assertEquals(uid, tap(n).getStringExtra("uid"));
        // Vibration is read from the channel, which carries it from API 26 on. In a vibration
        // pattern, index 0 is the initial delay and index 1 the first buzz length.
        long[] buzz = ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()).getVibrationPattern();
        assertTrue(buzz.length > 1 && buzz[1] > 0); // its channel vibrates
        // Opening MainActivity with the tap intent checks that its uid extra leads to a screen
        // showing the order's car.
        start(MainActivity.class, tap(n));
        assertTrue(shows("Skoda Octavia"));
    }

    @Test
    public void eachPushTypeShowsItsNotificationWithTheTabItOpens() throws Exception {
        loggedIn();
        // Clearing "Preferences" drops the stored session, so the type 1 push below must post
        // nothing; loggedIn() then restores the session before the table runs.
        app().getSharedPreferences("Preferences", 0).edit().clear().commit();
        assertTrue(push("push_type", "1", "bonus", "25").isEmpty()); // logged out: ignored
        loggedIn();
        // Each row holds the push's key/value pairs, the Screen expected in the tap intent's "ui
        // state" extra, and the expected "params" extra, which is null when the push carries none.
        // For example, type 4 with repayment_result 1 expects Profile with "balance".
        Object[][] cases = {
                {new String[]{"push_type", "1", "bonus", "25"}, MainNavigator.Screen.Profile, "bonus"},
                {new String[]{"push_type", "2", "bonus", "10"}, MainNavigator.Screen.Profile, "bonus"},
                {new String[]{"push_type", "3"}, MainNavigator.Screen.LookingForCar, null},
                {new String[]{"push_type", "4", "repayment_result", "1"}, MainNavigator.Screen.Profile, "balance"},
                {new String[]{"push_type", "5"}, MainNavigator.Screen.None, null},
        };
        for (Object[] c : cases) {
            // The cast passes the row's array as the varargs themselves.
            List<Notification> posted = push((String[]) c[0]);
            assertEquals(1, posted.size());
            assertEquals(c[1], tap(posted.get(0)).getSerializableExtra("ui state"));
            assertEquals(c[2], tap(posted.get(0)).getStringExtra("params"));
        }
        // The repayment result's tap opens the profile tab.
        MainActivity main = start(MainActivity.class, tap(push((String[]) cases[3][0]).get(0)));
        assertTrue(((CheckedTextView) main.findViewById(R.id.activity_main_profileButton)).isChecked());
        // An order push with a payment cancellation reason shows that error, opening the new order tab.
        Notification n = push("push_type", "0", "dispatching_order_uid", "none", "cancellation_reason", "2").get(0);
        assertEquals(app().getString(R.string.pay_error_limit_exceeded_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainNavigator.Screen.MainNewOrder, tap(n).getSerializableExtra("ui state"));
        // A first tap that names no order and no tab, or the tab None, opens the new order tab.
        for (Intent other : new Intent[]{new Intent(app(), MainActivity.class).putExtra("from", "push"), tap(push((String[]) cases[4][0]).get(0))}) {
            main = start(MainActivity.class, other);
            assertTrue(((CheckedTextView) main.findViewById(R.id.activity_main_newOrderButton)).isChecked());
        }
    }

    @Test
    public void aNewPushTokenIsStoredAndSentAtLogin() throws Exception {
        // onNewToken is called before any login, and the token must already be stored under
        // firebase_token.
        service().onNewToken("token-1");
        assertEquals("token-1", app().getSharedPreferences("FirebaseTokenPreferences", 0).getString("firebase_token", null));
        String phone = "380501230003";
        // The phone logs in through the code screen with the SMS code the server recorded, and the
        // server is then asked which push token came with that login.
        LoginJobsTest.codeScreen(phone);
        LoginJobsTest.smsArrives(server().lastSmsCode(phone));
        assertEquals("token-1", server().pushToken(phone));
    }

    @Test
    public void theMainScreenStartsThePollingThatKeepsOrdersCurrent() throws Exception {
        String uid = order(loggedIn());
        start(MainActivity.class);
        // Right after the main screen starts, the cache already holds the order in the server's
        // first state.
        assertEquals(Order.ExecutionStatus.SearchesForCar, cached(uid).getExecutionStatus());
        server().advanceOrder(uid);
        // 5000 ms is one polling period, enough for a single poll to pick up the advanced state.
        advance(5000);
        assertEquals(Order.ExecutionStatus.CarFound, cached(uid).getExecutionStatus());
        // The main screen started again keeps one poll every 5 s.
        start(MainActivity.class);
        // The request count is taken after the second start; exactly one more GET after 5 s means
        // starting the screen again did not add a second poll.
        int asked = server().asked("GET /orders/api/v2.0/weborders");
        advance(5000);
        assertEquals(asked + 1, server().asked("GET /orders/api/v2.0/weborders"));
    }
}
