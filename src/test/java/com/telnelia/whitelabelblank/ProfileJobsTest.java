/*
 * Covers the profile screen: what it shows, changing the name and the phone, logging out, and how
 * a 401 answer ends the session. setUp resets the device and logs in. The static helpers
 * openProfile, row, screen and type are also imported by PaymentJobsTest. screen() expects
 * MainActivity to be on top.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment;
import com.telnelia.whitelabelblank.view.phone.PhoneInputView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Before
    public void setUp() throws Exception {
        device();
        loggedIn();
    }

    static void openProfile() {
        start(MainActivity.class);
        click("Profile");
    }

    /** The profile row whose label shows this text. */
    static View row(String label) {
        // The label's grandparent is the row that takes the click.
        return (View) find(label).getParent().getParent();
    }

    static androidx.fragment.app.Fragment screen() {
        // The profile fragment sits in main_container, so the cast to MainActivity needs it to be
        // on top.
        return ((MainActivity) top()).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsNamePhoneCityAndPaymentRow() {
        openProfile();
        // A new account shows the name "Passenger", the test phone and Kyiv.
        assertTrue(texts().containsAll(List.of("Passenger", PHONE, "Kyiv", "Payment type", "Favorite addresses")));
    }

    @Test
    public void changedNameIsShownAndKeptByTheServer() {
        openProfile();
        click(row("Name"));
        type(R.id.activity_change_name_first, "Ivan");
        type(R.id.activity_change_name_middle, "Petrovych");
        type(R.id.activity_change_name_last, "Shevchenko");
        click("Save");
        assertTrue(top() instanceof MainActivity);
        assertTrue(shows("Ivan"));
        // The last name is read back from the server through the fragment's API client, not from
        // the screen.
        assertEquals("Shevchenko", ((ProfileFragment) screen()).apiStore.getApi().getUserProfile().blockingGet().getLastName());
    }

    @Test
    public void phoneChangesWithTheSmsCodeAfterTheChecks() throws Exception {
        openProfile();
        click(row("Phone"));
        ((PhoneInputView) top().findViewById(R.id.changePhoneText)).setPhone380("380671");
        // "380671" is refused as too short; the full twelve digits "380671112233" are accepted and
        // get an SMS code.
        click("Confirm");
        assertTrue(shows("The phone number is too short."));
        click("OK");
        ((PhoneInputView) top().findViewById(R.id.changePhoneText)).setPhone380("380671112233");
        click("Confirm");
        String code = server().lastSmsCode("380671112233");
        assertNotNull(code);
        // A wrong code that differs from the real one is entered before the real one.
        type(R.id.codeInput, code.equals("0000") ? "1111" : "0000");
        click("Confirm");
        assertTrue(shows("Wrong code"));
        click("OK");
        type(R.id.codeInput, code);
        click("Confirm");
        assertTrue(top() instanceof MainActivity);
        assertTrue(shows("380671112233"));
    }

    @Test
    public void logoutOpensTheLoginScreen() {
        openProfile();
        click("Log out");
        assertTrue(top() instanceof LoginActivity);
        assertNull(app().getSharedPreferences("Preferences", 0).getString("token", null));
    }

    @Test
    public void answer401LogsOut() {
        app().getSharedPreferences("Preferences", 0).edit().putString("token", "expired").commit();
        ((MainApplication) app()).init();
        start(MainActivity.class);
        assertTrue(top() instanceof LoginActivity);
        // Each refused request clears the session, yet one login screen opens.
        assertEquals(1, created(LoginActivity.class));
        assertNull(app().getSharedPreferences("Preferences", 0).getString("token", null));
    }
}
