/*
 * Runs the launcher's LoadingScreenActivity through its start check in four situations: no
 * session, a logged-in session, no Play services, and an unreachable server. It then checks which
 * dialog, screen or stored session results. Play services are answered by the
 * ShadowGoogleApiAvailability static, which each test that changes it relies on @After to reset.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.*;

import com.google.android.gms.common.ConnectionResult;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

/** J01: the launcher's start check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private LoadingScreenActivity launch() {
        device();
        LoadingScreenActivity a = start(LoadingScreenActivity.class);
        // The check runs only after 600 ms of simulated time, so assertions made right after
        // launch() see its outcome.
        advance(600); // the fade before the check
        return a;
    }

    private static String text(int id) {
        return app().getString(id);
    }

    @After
    public void playServicesBack() {
        // result is static and outlives a test, so leaving it at SERVICE_MISSING would fail the
        // later launches.
        ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS;
    }

    @Test
    public void notLoggedInOpensLogin() {
        LoadingScreenActivity a = launch();
        assertTrue(a.isFinishing());
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void loggedInIsRefusedByTheWhiteLabelCheckAndLoggedOut() throws Exception {
        loggedIn();
        launch();
        assertTrue(shows(text(R.string.work_is_not_allowed)));
        assertTrue(shows(text(R.string.please_call_as_via_phone)));
        // The check stores the server's orders URL under "url" before refusing the session.
        assertEquals(server().baseUrl() + "orders/", app().getSharedPreferences("SharedPreferences", 0).getString("url", null));
        click("OK");
        // With more than one city the session is cleared and login opens instead of closing the app.
        assertNull(app().getSharedPreferences("Preferences", 0).getString("token", null));
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void withoutPlayServicesItsDialogShowsAndTheAppCloses() {
        ShadowGoogleApiAvailability.result = ConnectionResult.SERVICE_MISSING;
        LoadingScreenActivity a = launch();
        assertTrue(shows(text(R.string.google_play_services_title)));
        click("OK");
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheNetworkDialogAndKeepsTheSession() throws Exception {
        loggedIn();
        serverDown();
        LoadingScreenActivity a = launch();
        assertTrue(shows(text(R.string.dialog_network_error_title)));
        // A network failure keeps the activity open and the stored token in place, unlike the
        // white-label refusal, which logs the user out.
        assertFalse(a.isFinishing());
        assertNotNull(app().getSharedPreferences("Preferences", 0).getString("token", null));
    }
}
