/*
 * Reports to Crashlytics, as non-fatal exceptions, when the device looks rooted or looks like an
 * emulator. reportIntegrity runs both checks independently, so one call can record zero, one or
 * two reports. Each report carries the current user's phone number in its message. isRooted
 * depends on isEmulator, so some root signals are ignored on devices judged to be emulators.
 */
package com.telnelia.whitelabelblank.domain.session.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.telnelia.whitelabelblank.domain.session.AuthSessionUseCase;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

public final class CrashlyticsIntegrityCheck implements AuthSessionUseCase {
    private final Context context;
    private final UserSession session;

    /**
     * The two private types give the reports distinct class names; neither is thrown, they are
     * only recorded.
     */
    private static class RootException extends Exception {
        private RootException(String str) {
            super(str);
        }
    }

    private static class EmulatorReport extends Throwable {
        private EmulatorReport(String str) {
            super(str);
        }
    }

    public CrashlyticsIntegrityCheck(Context context, UserSession userSession) {
        this.context = context;
        session = userSession;
    }

    private String buildLoginMessage() {
        return "Login as " + session.getPhone();
    }

    /**
     * Treats the device as an emulator when the build product is exactly sdk or google_sdk, or
     * when the secure ANDROID_ID setting is null. For example, a product of sdk_gphone with a
     * non-null ID counts as a real device.
     */
    private boolean isEmulator() {
        String android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String productType = Build.PRODUCT;
        if (!"sdk".equals(productType) && !"google_sdk".equals(productType) && android_id != null) {
            return false;
        }
        return true;
    }

    /**
     * Root is assumed if Superuser.apk exists on any device. On a non-emulator, root is also
     * assumed if the build tags contain test-keys or /system/xbin/su exists. The su and test-keys
     * checks are skipped on emulators, but the Superuser.apk check is not.
     */
    private boolean isRooted() {
        boolean isEmulator = isEmulator();
        String tags = Build.TAGS;
        if ((!isEmulator && tags != null && tags.contains("test-keys")) || new File("/system/app/Superuser.apk").exists()) {
            return true;
        }
        boolean z = new File("/system/xbin/su").exists() && !isEmulator;
        return z;
    }

    @Override
    public void reportIntegrity() {
        // The two checks are not exclusive: an emulator with Superuser.apk installed records both
        // reports.
        if (isRooted()) {
           FirebaseCrashlytics.getInstance().recordException(new RootException(buildLoginMessage()));
        }
        if (isEmulator()) {
          FirebaseCrashlytics.getInstance().recordException(new EmulatorReport(buildLoginMessage()));
        }
    }
}
