/*
 * Opens the settings tab for a logged-in user and checks the actions that leave the app. Those
 * actions are read from outside, which the setup empties before each test, and sent() filters it
 * by action. appFor registers a handler for one exact intent in the PackageManager shadow. This is
 * what lets the app find a dialer or mail app; a number or address without a handler sends
 * nothing. Web pages are checked through the WebView shadow's last loaded URL.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

/** The settings tab with the app's settings (assets/settings.json: Kyiv's phones, feedback e-mail, pages). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Before
    public void setUp() throws Exception {
        // outside is shared between tests, so it is emptied before each one; otherwise sent()
        // would also see intents from earlier tests.
        outside.clear();
        device();
        loggedIn();
        start(MainActivity.class);
        click("Settings");
    }

    /** Installs an app that handles the intent. */
    private static void appFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        // The resolve info is matched to this exact intent, so a tel: intent for another number
        // still finds no handler.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** What the app asked other apps to do with this action. */
    private static List<Intent> sent(String action) {
        return outside.stream().filter(i -> action.equals(i.getAction())).toList();
    }

    /** Clicks the row that holds the text. */
    private static void tap(String text) {
        View v = find(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    @Test
    public void contactUsGroupsThePhonesAndDialsOnATap() {
        appFor(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:380440000002")));
        click("Contact us");
        List<String> t = texts();
        // Four texts are taken starting at "Call the dispatcher", which checks that each heading
        // is followed by its own number regardless of what comes before.
        assertEquals(List.of("Call the dispatcher", "380440000001", "Call support", "380440000002"), t.subList(t.indexOf("Call the dispatcher"), t.indexOf("Call the dispatcher") + 4));
        tap("380440000001");
        // Only the second number's dial intent has a handler, so tapping the first sends nothing.
        assertTrue(sent(Intent.ACTION_DIAL).isEmpty());
        tap("380440000002");
        assertEquals("tel:380440000002", sent(Intent.ACTION_DIAL).get(0).getDataString());
        click(top().findViewById(R.id.action_bar_image_button_back));
        // Back from Contact us returns to the settings list, where the pages are shown.
        assertTrue(shows("User agreement"));
    }

    @Test
    public void emailFeedbackGoesToTheMailApp() {
        click("Contact us");
        tap("Write to us");
        // Without any mail handler, the app shows this message instead of sending.
        assertTrue(shows("No email app found."));
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@example.com"));
        appFor(mail);
        click("OK");
        tap("Write to us");
        Intent sent = sent(Intent.ACTION_SENDTO).get(0);
        // filterEquals compares action, data, type, class, package and categories, not extras, so
        // the subject and body are checked separately.
        assertTrue(sent.filterEquals(mail));
        assertEquals("Feedback from " + PHONE, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("City: Kyiv\nUser Phone: " + PHONE + "\n"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.29.1.453\n"));
    }

    @Test
    public void settingsPagesOpenInTheWebView() {
        assertTrue(texts().containsAll(List.of("Contact us", "About us", "User agreement")));
        click("About us");
        WebView web = top().findViewById(R.id.webView);
        assertEquals("https://example.com/about", shadowOf(web).getLastLoadedUrl());
        assertTrue(shows("About us"));
        click(top().findViewById(R.id.action_bar_image_button_back));
        // The page may finish loading after the user has left it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/about");
        click("User agreement");
        assertEquals("https://example.com/agreement", shadowOf((WebView) top().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
