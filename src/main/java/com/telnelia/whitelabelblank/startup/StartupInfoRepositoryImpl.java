/*
 * Fetches startup info for a uid, sending a fixed client version, the OS name and the Android
 * release. Problems are reported to Crashlytics without changing the stream. A successful reply
 * saying the client cannot work, and any HTTP error, each record a StartupInfoException with the
 * uid and versions, while the original result or error still reaches the subscriber.
 */
package com.telnelia.whitelabelblank.startup;

import android.os.Build;

import com.telnelia.whitelabelblank.model.StartupInfo;
import com.telnelia.whitelabelblank.network.WLServerAPI;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Single;

import retrofit2.HttpException;

public class StartupInfoRepositoryImpl implements StartupInfoRepository {

    private final WLServerAPI api;

    public StartupInfoRepositoryImpl(WLServerAPI api) {
        this.api = api;
    }

    @Override
    public Single<StartupInfo> fetchStartupInfo(String uid) {
        String clientVersion = "1.29.1.453";
        String os = "Android";
        String osVersion = Build.VERSION.RELEASE;

        return api.requestStartupInfo(uid, clientVersion, os, osVersion)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnSuccess(startupInfo -> {
                    // A reply with canWork false is still delivered as a success; it is only
                    // recorded.
                    if (!startupInfo.isCanWork()) {
                        FirebaseCrashlytics.getInstance().recordException(new StartupInfoException(uid, clientVersion, osVersion));
                    }
                }).doOnError(error -> {
                    error.printStackTrace();
                    if (error instanceof HttpException) {
                        FirebaseCrashlytics.getInstance().recordException(new StartupInfoException(uid, clientVersion, osVersion));
                    }
                });
    }

    /**
     * Carries the request parameters into the recorded exception message so the report shows which
     * client was refused.
     */
    private static class StartupInfoException extends Exception {

        StartupInfoException(String uid, String wlVersion, String osVersion) {
            super("uid=" + uid + "; wlVersion=" + wlVersion + "; osVersion" + osVersion);
        }
    }
}
