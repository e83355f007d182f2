/*
 * Contract for loading a StartupInfo by string key as a one-shot reactive value. The two nested
 * exceptions are the failures an implementation may emit.
 */
package com.telnelia.whitelabelblank.domain.city;

import com.telnelia.whitelabelblank.model.StartupInfo;

import io.reactivex.Single;

public interface DataRepository {

    Single<StartupInfo> fetchById(String str);

    class ResponseException extends Exception {}

    class NoDataException extends Exception {}
}
