/*
 * Retrofit startup call: a GET to api/account/login that sends the dispatching UID, app version
 * and OS details as query parameters and yields StartupInfo.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.model.StartupInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WLServerAPI{
    @GET("api/account/login")
    fun requestStartupInfo(  @Query("DispatchingUid") dispatchingUid:String,
                             @Query("WlVersion") wlVersion:String,
                             @Query("OsName") osName:String,
                             @Query("OsVersion") osVersion:String) : Single<StartupInfo>
}
