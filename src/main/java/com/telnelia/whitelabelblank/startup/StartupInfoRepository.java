package com.telnelia.whitelabelblank.startup;

import com.telnelia.whitelabelblank.model.StartupInfo;

import f.a.u;

public interface StartupInfoRepository {

    /**
     * Fetches startup info from the server for the given uid.
     */
    u<StartupInfo> fetchStartupInfo(String uid);
}
