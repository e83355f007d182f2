package com.telnelia.whitelabelblank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.firebase.provider.FirebaseInitProvider;
import io.reactivex.plugins.RxJavaPlugins;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.LocalServers;
import ua.com.evos.taxi7979.R;

/** Runs the app under Robolectric for tests and the README's start: the server stand-in, a stored session, screens. */
public final class AppRun {
    public static final String PHONE = "380501234567";
    public static final String CITY = "kyiv";
    /** Intents the app started for other apps (dialer, mail, web, settings), in order. */
    public static final List<Intent> outside = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private static final List<IntentForResult> callers = new ArrayList<>();
    private static final List<Activity> live = new ArrayList<>();
    private static final java.util.Map<Class<?>, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private static Application current;
    private static final java.util.Set<ActivityController<? extends Activity>> covered = new java.util.HashSet<>();
    private static LocalServers server;
    private static HttpServer dead;
    /** Background Rx tasks running now (requests included), which settle() waits for. */
    private static final AtomicInteger busy = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            busy.incrementAndGet();
            try {
                task.run();
            } finally {
                busy.decrementAndGet();
            }
        });
    }

    private AppRun() {}

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != current) {
            // A new test is a new process: the earlier test's activities stop, so their screens stop listening to app-wide state.
            current = app;
            Instrumentation i = InstrumentationRegistry.getInstrumentation();
            for (Activity a : live) {
                Lifecycle.State state = ((ComponentActivity) a).getLifecycle().getCurrentState();
                if (state.isAtLeast(Lifecycle.State.RESUMED)) i.callActivityOnPause(a);
                if (state.isAtLeast(Lifecycle.State.STARTED)) i.callActivityOnStop(a);
            }
            live.clear();
            running.clear();
            callers.clear();
            services.clear();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { live.add(a); }
                public void onActivityStarted(Activity a) {}
                public void onActivityResumed(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                public void onActivityDestroyed(Activity a) {}
            });
        }
        return app;
    }

    /** The server stand-in, at the address the app's settings name; started once and kept for the whole run. */
    public static synchronized LocalServers server() throws IOException {
        // Another run on this machine may hold the address: wait for it, as runs take turns (at most 15 min).
        if (dead != null) dead.stop(0);
        dead = null;
        for (long end = System.currentTimeMillis() + 900_000; server == null; sleep(1000)) {
            try {
                server = LocalServers.start(Uri.parse(app().getString(R.string.wl_server_url)).getPort());
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        return server;
    }

    /**
     * Takes the server stand-in down, as a device that reaches no server sees it: its address, kept for this run,
     * answers nothing. The next server() starts the stand-in again.
     */
    public static synchronized void serverDown() throws IOException {
        server().stop();
        server = null;
        dead = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"),
                Uri.parse(app().getString(R.string.wl_server_url)).getPort()), 0);
        dead.createContext("/", HttpExchange::close);
        dead.start();
    }

    /** What the device does before the app: runs the manifest's Firebase provider. */
    public static void device() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app().getPackageName() + ".firebaseinitprovider");
    }

    /**
     * Stores a session of PHONE in CITY and the orders server's address as the app stores them after a login,
     * then rebuilds the graph as the app does; returns the token.
     */
    public static String loggedIn() throws IOException {
        String token = server().session(PHONE);
        app().getSharedPreferences("Preferences", 0).edit()
                .putString("token", token).putString("city", CITY).putString("phone", PHONE).commit();
        app().getSharedPreferences("SharedPreferences", 0).edit().putString("url", server().baseUrl() + "orders/").commit();
        ((MainApplication) app()).init();
        return token;
    }

    public static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app(), activity));
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(activity, intent).setup();
        running.add(c);
        callers.add(new IntentForResult(intent, -1));
        settle();
        return c.get();
    }

    /** How many activities of this type the app has opened in this test. */
    public static long created(Class<? extends Activity> type) {
        return live.stream().filter(type::isInstance).count();
    }

    /** The activity on top, as the user sees it. */
    public static Activity top() {
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    /**
     * Plays the main looper until the app's work, background requests included, has come to rest (at most 10 s),
     * doing what the system does meanwhile: it opens the activities and starts the services the app asks for,
     * closes finished activities and hands their results back.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quiet = System.currentTimeMillis(), end = quiet + 10_000;
        while (System.currentTimeMillis() < end) {
            if (!main.isIdle() || system() || busy.get() > 0) {
                main.idle();
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet > 300) {
                return;
            }
            sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean system() {
        ShadowApplication shadow = shadowOf(app());
        boolean acted = false;
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (a.isFinishing()) {
                ActivityController<? extends Activity> gone = running.remove(i);
                (covered.remove(gone) ? gone : gone.pause().stop()).destroy();
                IntentForResult caller = callers.get(i);
                callers.remove(i);
                // The activity below comes back to the front (restart, result, resume), as on a device.
                ActivityController<? extends Activity> back = i > 0 && i == running.size() && covered.remove(running.get(i - 1)) ? running.get(i - 1) : null;
                if (back != null) back.restart();
                if (caller.requestCode >= 0 && i > 0) {
                    shadowOf(running.get(i - 1).get()).receiveResult(caller.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (back != null) back.resume();
                acted = true;
            }
        }
        for (IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; acted = true) {
            Class<?> type = type(next.intent);
            if (type != null && Activity.class.isAssignableFrom(type)) {
                // The activity it covers stops, as on a device.
                ActivityController<? extends Activity> below = running.isEmpty() ? null : running.get(running.size() - 1);
                if (below != null && !below.get().isFinishing() && covered.add(below)) below.pause().stop();
                running.add(Robolectric.buildActivity((Class<? extends Activity>) type, next.intent).setup());
                callers.add(next);
            } else {
                outside.add(next.intent);
            }
        }
        for (Intent next; (next = shadow.getNextStartedService()) != null; acted = true) {
            Class<?> type = type(next);
            if (type != null && Service.class.isAssignableFrom(type)) {
                // A service already running gets the new start, as on a device.
                ServiceController<? extends Service> s = services.get(type);
                if (s == null) services.put(type, s = Robolectric.buildService((Class<? extends Service>) type, next).create());
                s.withIntent(next).startCommand(0, 1);
            }
        }
        return acted;
    }

    private static Class<?> type(Intent intent) {
        try {
            return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Moves the main looper's clock on (animations, delays), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The root views of every window shown: activities, dialogs, popups. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown on screen, in window and layout order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out, null);
        }
        return out;
    }

    /** The shown view whose text contains the given text (the topmost window first), or null. */
    public static View find(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), null, found);
            for (View v : found) {
                if (((TextView) v).getText().toString().contains(text)) {
                    return v;
                }
            }
        }
        return null;
    }

    public static boolean shows(String text) {
        return find(text) != null;
    }

    /** Whether the text shows within 10 s of play (server answers may come late on a busy machine). */
    public static boolean await(String text) {
        for (int i = 0; i < 100 && !shows(text); i++) {
            advance(100);
        }
        return shows(text);
    }

    /** Clicks the shown view with this text and settles. */
    public static void click(String text) {
        View v = find(text);
        if (v == null) {
            throw new AssertionError("Nothing shows '" + text + "' among " + texts());
        }
        click(v);
    }

    public static void click(View v) {
        v.performClick();
        settle();
    }

    private static void collect(View v, List<String> texts, List<View> views) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (texts != null) texts.add(((TextView) v).getText().toString());
            if (views != null) views.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts, views);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
