/*
 * Contract for fetching startup information for a given uid asynchronously.
 */
package com.telnelia.whitelabelblank.startup;

import com.telnelia.whitelabelblank.model.StartupInfo;

import io.reactivex.Single;

public interface StartupInfoRepository {

    Single<StartupInfo> fetchStartupInfo(String uid);
}
