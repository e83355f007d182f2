/*
 * Restarts the app by calling init() on the application object reached through the given context.
 */
package com.telnelia.whitelabelblank.domain.restart.impl;

import android.content.Context;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.domain.restart.AppRestarter;

public final class ApplicationRestarter implements AppRestarter {
    private final Context context;

    public ApplicationRestarter(Context context) {
        this.context = context;
    }

    @Override
    public void restart() {
        ((MainApplication) context.getApplicationContext()).init();
    }
}
