/*
 * Turns the version request holder into an Observable of its VersionData through observeSubject.
 */
package com.telnelia.whitelabelblank.network.api

import com.telnelia.whitelabelblank.model.VersionData
import com.telnelia.whitelabelblank.network.cache.ApiRequests
import com.telnelia.whitelabelblank.network.store.observeSubject
import io.reactivex.Observable

fun requestMinimumVersion(version: ApiRequests<VersionData>): Observable<VersionData> = observeSubject(version)
