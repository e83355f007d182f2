/*
 * Covers logging in by phone, city and SMS code, the demo-token path and changing city, reading
 * the outcome from the top activity and from SharedPreferences files. codeScreen stores the
 * temporary city and orders URL before starting EnterCodeOnLoginActivity, which makes the test
 * server issue a code that lastSmsCode can read back. smsArrives feeds a retriever broadcast to
 * the open code screen. assertLoggedIn checks that MainActivity is on top and that phone, city and
 * token are stored under "Preferences".
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity;
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import ua.com.evos.taxi7979.R;

/** J02-J05, J39: logging in with phone, city and SMS code, the demo token, and changing city. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static String text(int id) {
        return app().getString(id);
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences(name, 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void chooseCity(String name) {
        // The label's parent carries the click listener, and the choice is confirmed through the
        // toolbar menu item.
        click((View) find(name).getParent());
        shadowOf(top()).clickMenuItem(R.id.choose_menu_done_item);
        settle();
    }

    /** The code screen behind the white-label check, with the temporary city and orders address stored as it leaves them. */
    static EnterCodeOnLoginActivity codeScreen(String phone) throws Exception {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // at start.
        prefs("CityChangePreferences").edit().putString("TEMP_CITY_CODE", CITY).commit();
        prefs("CityChangeUrl").edit().putString("KEY_URL", server().baseUrl() + "orders/").commit();
        return start(EnterCodeOnLoginActivity.class,
                new Intent(app(), EnterCodeOnLoginActivity.class).putExtra("EXTRA_PHONE_NUMBER", phone));
    }

    /** The SMS Retriever's broadcast, as Play services send it. */
    static void smsArrives(String message) {
        // Status SUCCESS and the message are the extras a retriever receiver reads; settle() lets
        // the receiver and its requests finish.
        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        settle();
    }

    private static void assertLoggedIn(String phone) {
        assertTrue(top() instanceof MainActivity);
        assertEquals(phone, prefs("Preferences").getString("phone", null));
        assertEquals(CITY, prefs("Preferences").getString("city", null));
        assertNotNull(prefs("Preferences").getString("token", null));
    }

    @Test
    public void choosingTheCityRetriesTheLoginWhichTheWhiteLabelCheckRefuses() {
        LoginActivity a = start(LoginActivity.class);
        assertTrue(shows(text(R.string.choose_your_city)));
        // Four digits are refused as too short; the nine digits "501234567" pass the length check.
        type(a, R.id.view_phone_input_text, "5012");
        click(text(R.string.layoutb_login));
        assertTrue(shows(text(R.string.phone_number_is_too_short)));
        click("OK");
        type(a, R.id.view_phone_input_text, "501234567");
        click(text(R.string.layoutb_login));
        // With no city stored, a valid phone leads to the city chooser, which returns to the same
        // LoginActivity, stores "lviv" and retries the login, which the white-label check then
        // refuses.
        assertTrue(top() instanceof ChooseCityActivity);
        chooseCity("Lviv");
        assertSame(a, top());
        assertEquals("lviv", prefs("Preferences").getString("city", null));
        assertTrue(shows(text(R.string.work_is_not_allowed)));
    }

    @Test
    public void theSmsCodeLogsIn() throws Exception {
        String phone = "380501230001";
        EnterCodeOnLoginActivity a = codeScreen(phone);
        String code = server().lastSmsCode(phone);
        assertNotNull(code);
        // Picks a wrong code that differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(a, R.id.codeInput, code.equals("0000") ? "1111" : "0000");
        click(a.findViewById(R.id.submitButton).findViewById(R.id.button));
        assertTrue(shows(text(R.string.dialog_error_wrongCodeTitle)));
        click("OK");
        type(a, R.id.codeInput, code);
        // The next profile request fails, so the first correct submit only brings the button back;
        // the second submit logs in.
        server().failNext("GET /orders/api/clients/profile");
        click(a.findViewById(R.id.submitButton).findViewById(R.id.button));
        assertTrue(a.findViewById(R.id.submitButton).findViewById(R.id.button).isShown()); // the failure ends the spinner
        click(a.findViewById(R.id.submitButton).findViewById(R.id.button));
        assertLoggedIn(phone);
    }

    @Test
    public void aCodeRequestTheServerFindsTooFrequentIsRefused() throws Exception {
        String phone = "380501230004";
        codeScreen(phone);
        // Clearing code_cash lets the second request get past the app's own pause, so the server
        // is the one that refuses it.
        prefs("code_cash").edit().clear().commit(); // the app's own 60 s pause forgotten, as after a reinstall
        codeScreen(phone);
        assertTrue(shows(text(R.string.dialog_error_tooOftenCodeRequestsTitle)));
    }

    @Test
    public void theRetrievedSmsFillsAndSubmitsTheCode() throws Exception {
        String phone = "380501230002";
        codeScreen(phone);
        // The code arrives inside surrounding text; the screen takes it out, fills it in and
        // submits it with no click.
        smsArrives("Your code " + server().lastSmsCode(phone) + " vddXCtEEVg5");
        assertLoggedIn(phone);
    }

    @Test
    public void theDemoTokenNeedsItsLengthThenTheWhiteLabelCheck() {
        // With a city already stored, the phone "100000000" opens the demo-token dialog instead of
        // the SMS flow.
        prefs("Preferences").edit().putString("city", CITY).commit();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.view_phone_input_text, "100000000");
        click(text(R.string.layoutb_login));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("short");
        click("OK");
        // "short" is refused by its length; 600 characters pass the length check but the
        // white-label check refuses them, so no token is saved.
        assertEquals("wrong token length", ShadowToast.getTextOfLatestToast());
        click(text(R.string.layoutb_login));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("t".repeat(600));
        click("OK");
        assertTrue(shows(text(R.string.work_is_not_allowed)));
        assertNull(prefs("Preferences").getString("token", null));
    }

    @Test
    public void changingCityAsksTheWhiteLabelCheckWhichRefuses() throws Exception {
        // Refusing a city change keeps the stored city and token, and the progress view is hidden
        // again.
        String token = loggedIn();
        start(ChooseCityActivity.class);
        chooseCity("Lviv");
        assertTrue(shows(text(R.string.work_is_not_allowed)));
        assertFalse(top().findViewById(R.id.progressView).isShown());
        assertEquals(CITY, prefs("Preferences").getString("city", null));
        assertEquals(token, prefs("Preferences").getString("token", null));
    }
}
