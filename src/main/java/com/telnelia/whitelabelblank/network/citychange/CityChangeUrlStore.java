/*
 * Keeps a URL in a private preferences file and falls back to another UrlStorage when none has
 * been saved there. loadUrl asks the fallback for its URL on every call, because Java evaluates
 * the default argument before the lookup runs. reset copies the current URL into the fallback and
 * then wipes this store with a synchronous commit.
 */
package com.telnelia.whitelabelblank.network.citychange;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnelia.whitelabelblank.network.storage.UrlStorage;

public final class CityChangeUrlStore implements UrlStorage {

    private final Context context;
    private final UrlStorage fallbackStorage;

    CityChangeUrlStore(Context context, UrlStorage fallbackStorage) {
        this.context = context;
        this.fallbackStorage = fallbackStorage;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("CityChangeUrl", Context.MODE_PRIVATE);
    }

    @Override
    public void saveUrl(String url) {
        prefs().edit().putString("KEY_URL", url).apply();
    }

    @Override
    public String loadUrl() {
        return prefs().getString("KEY_URL", fallbackStorage.loadUrl());
    }

    public void reset() {
        fallbackStorage.saveUrl(loadUrl());
        prefs().edit().clear().commit();
    }
}
