package com.telnelia.whitelabelblank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app in its host, Robolectric, with the server stand-in. Launches the manifest's
 * launcher activity, or with -Dstart.activity=<class> a screen behind the start check (logged in as the app
 * stores it); -Dstart.loggedIn=true launches the launcher with that stored session. Writes target/start/*.png
 * and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("Server stand-in at " + AppRun.server().baseUrl());
        AppRun.device();
        String behind = System.getProperty("start.activity", "");
        Intent intent;
        if (behind.isEmpty()) {
            intent = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
            if (Boolean.getBoolean("start.loggedIn")) AppRun.loggedIn();
        } else {
            AppRun.loggedIn();
            intent = new Intent().setClassName(AppRun.app(), behind);
        }
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        AppRun.start(activity, intent);
        AppRun.advance(Long.getLong("start.millis", 2000));
        File dir = new File("target/start");
        dir.mkdirs();
        List<View> windows = AppRun.windows();
        for (int i = 0; i < windows.size(); i++) {
            View root = windows.get(i);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "window-" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("Screen (" + windows.size() + " windows in target/start): " + AppRun.texts());
    }
}
