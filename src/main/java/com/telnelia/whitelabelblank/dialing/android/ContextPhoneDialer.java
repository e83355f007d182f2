/*
 * Opens the system dialer prefilled with a number, without placing the call, and reports whether
 * any activity could take the request.
 */
package com.telnelia.whitelabelblank.dialing.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telnelia.whitelabelblank.dialing.PhoneDialer;

public final class ContextPhoneDialer implements PhoneDialer {

    private final Context context;

    public ContextPhoneDialer(Context context) {
        this.context = context;
    }

    @Override
    public boolean dial(String phoneNumber) {
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        // NEW_TASK lets the dialer start from a Context that is not an Activity, such as the
        // application context.
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Checking first avoids ActivityNotFoundException when no dialer is installed; false is
        // returned in that case.
        boolean canBeHandled = context.getPackageManager().queryIntentActivities(call, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

        if (canBeHandled) {
            context.startActivity(call);
            return true;
        }

        return false;
    }
}
