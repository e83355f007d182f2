// Stand-in for the device's Play services: Robolectric's device has none, so this shadow answers for it.
package com.telnelia.whitelabelblank;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    /** What the device answers; a test sets SERVICE_MISSING for a device without Play services. */
    public static int result = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return result;
    }
}
