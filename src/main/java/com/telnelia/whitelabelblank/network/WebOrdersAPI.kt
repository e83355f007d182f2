/*
 * Declares the main Retrofit service for orders and pricing, settings, profile, SMS and phone-hash
 * login, cards, repayment, history, geodata search, saved addresses and nearby cars. Each method
 * returns a Single, as ErrorHandlingCallAdapter requires, and ApiStore wraps several of the GETs
 * in throttled caches. Paths have no leading slash, so Retrofit resolves them under the base URL's
 * path, and {uid}-style segments are filled from @Path arguments.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.model.CancelOrderResponse
import com.telnelia.whitelabelblank.model.GeoResponse
import com.telnelia.whitelabelblank.model.PriceChangeRequest
import com.telnelia.whitelabelblank.model.RateOrderRequest
import com.telnelia.whitelabelblank.model.VersionData
import com.telnelia.whitelabelblank.model.order.CreatedOrderResult
import com.telnelia.whitelabelblank.model.order.NearbyCarEntry
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.OrderCost
import com.telnelia.whitelabelblank.model.order.OrderDraft
import com.telnelia.whitelabelblank.model.user.UserProfileUpdate
import com.telnelia.whitelabelblank.network.request.AuthWithPhoneHashRequest
import com.telnelia.whitelabelblank.network.request.CredentialRequest
import com.telnelia.whitelabelblank.network.request.GetSmsCodeRequest
import com.telnelia.whitelabelblank.network.request.RepaymentRequest
import com.telnelia.whitelabelblank.network.request.SubmitSmsRequest
import com.telnelia.whitelabelblank.network.request.SubmitSmsWithTokenRequest
import com.telnelia.whitelabelblank.network.responses.AccessTokenResponse
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.responses.CarPositionResponse
import com.telnelia.whitelabelblank.network.responses.CardBindData
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import com.telnelia.whitelabelblank.network.responses.DebtResponse
import com.telnelia.whitelabelblank.network.responses.OrderDetailsResponse
import com.telnelia.whitelabelblank.network.responses.OrderInfoResponse
import com.telnelia.whitelabelblank.network.responses.PhoneHashResponse
import com.telnelia.whitelabelblank.network.responses.RecentAddress
import com.telnelia.whitelabelblank.network.responses.RepaymentStatus
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WebOrdersAPI {

    /**
     * Both cost and makeOrder post the same OrderDraft, so a draft priced here can be submitted
     * unchanged to create the order.
     */
    @POST("api/weborders/cost")
    fun cost(@Body body: OrderDraft): Single<OrderCost>

    @POST("api/weborders")
    fun makeOrder(@Body body: OrderDraft): Single<CreatedOrderResult>

    /**
     * Single<Any> gives the reply body no model type, so only success or failure carries meaning
     * here.
     */
    @POST("api/weborders/rate/{uid}")
    fun rateOrder(@Path("uid") uid: String, @Body body: RateOrderRequest): Single<Any>

    @GET("api/weborders/drivercarposition/{uid}")
    fun getCarPosition(@Path("uid") uid: String): Single<CarPositionResponse>

    @PUT("api/weborders/{uid}/cost/additional")
    fun changeAddPrice(@Path("uid") uid: String, @Body body: PriceChangeRequest): Single<Order>

    /**
     * Cancels through the v2.0 path, while deleteOrder below uses a PUT to the hide path instead
     * of an HTTP DELETE.
     */
    @DELETE("api/v2.0/weborders/{uid}")
    fun cancelOrder(@Path("uid") uid: String): Single<CancelOrderResponse>

    @PUT("api/weborders/hide/{uid}")
    fun deleteOrder(@Path("uid") uid: String): Single<Any>

    //Settings
    @GET("api/settings")
    fun getSettings(): Single<AccountResponse>

    /**
     * ApiStore caches this result for an hour (60 * 60 seconds), far longer than its other caches.
     */
    @GET("api/version")
    fun getAPIVersion(): Single<VersionData>

    //Profile
    @GET("api/clients/profile")
    fun getUserProfile(): Single<UserProfileResponse>

    @PUT("api/clients/profile")
    fun updateUserProfile(@Body body: UserProfileUpdate): Single<Any>

    @PUT("api/clients/credential")
    fun updateFirebaseToken(@Body body: CredentialRequest): Single<Any>

    //AUTH

    @POST("api/v2.0/account/authWithSMS")
    fun loginUsingSmsCode(@Body body: SubmitSmsWithTokenRequest): Single<AccessTokenResponse>

    @GET("api/v2.0/account/phoneHash")
    fun getPhoneHash(): Single<PhoneHashResponse>

    /**
     * The login SMS request's reply is typed as OrderDetailsResponse, while getSmsCodeToProfile
     * posts the same request type with an untyped reply.
     */
    @POST("api/v2.0/account/getSMSAuthCode")
    fun getSmsCodeToLogin(@Body body: GetSmsCodeRequest): Single<OrderDetailsResponse>

    @PUT("api/v2.0/clients/changePhone")
    fun changePhone(@Body body: SubmitSmsRequest): Single<AccessTokenResponse>

    @POST("api/clients/changePhone/sendConfirmCode")
    fun getSmsCodeToProfile(@Body body: GetSmsCodeRequest): Single<Any>

    /**
     * authWithPhoneHash, loginUsingSmsCode and changePhone all yield an AccessTokenResponse.
     */
    @POST("api/v2.0/account/authWithPhoneHash")
    fun authWithPhoneHash(@Body body: AuthWithPhoneHashRequest): Single<AccessTokenResponse>

    //CARDS
    @GET("api/clients/cards")
    fun getCards(): Single<List<CardResponseItem>>

    @GET("api/clients/cards/fondy/binddata")
    fun getFondyBindData(): Single<CardBindData>

    //Payment
    @GET("api/clients/balance/repayment")
    fun getRepayment(): Single<RepaymentStatus>

    /**
     * Shares its path with the GET above: the GET reads RepaymentStatus, and this POST submits a
     * RepaymentRequest and returns a DebtResponse.
     */
    @POST("api/clients/balance/repayment")
    fun repayment(@Body body: RepaymentRequest): Single<DebtResponse>

    //HISTORY
    @GET("api/v2.0/weborders")
    fun getOrderHistory(@Query("limit") limit: Int,
                        @Query("offset") offset: Int,
                        @Query("executionStatus") executionStatus: String): Single<List<OrderInfoResponse>>

    /**
     * Reads one order by uid from the v2.0 path that getOrderHistory pages through, for example
     * with limit=20&offset=40 as query parameters.
     */
    @GET("api/v2.0/weborders/{uid}")
    fun getOrderInfo(@Path("uid") uid: String): Single<OrderInfoResponse>

    //SEARCH
    @GET("api/geodata/search")
    fun getObjectsByLatLng(@Query("lat") lat: String,
                           @Query("lng") lng: String,
                           @Query("r") r: String): Single<GeoResponse>

    /**
     * Third call to api/geodata/search, each with its own query set: coordinates and radius as
     * strings, a name with paging and two Booleans sent as true or false, or only q.
     */
    @GET("api/geodata/search")
    fun getObjectsByName(@Query("q") q: String,
                         @Query("offset") offset: Int,
                         @Query("limit") limit: Int,
                         @Query("transliteration") transliteration: Boolean,
                         @Query("qwertySwitcher") qwertySwitcher: Boolean): Single<GeoResponse>

    @GET("api/clients/lastaddresses")
    fun getRecentAddresses(): Single<List<RecentAddress>>

    /**
     * ApiStore caches this list for 180 seconds; the save, update and delete calls below do not
     * refresh that cache themselves.
     */
    @GET("api/client/addresses")
    fun getFavoriteAddresses(): Single<List<AddressItem>>

    /**
     * Retrofit rejects a null path value with an exception before sending anything. Wrapping the
     * reply in Response<Void> means non-2xx replies arrive as a success whose code must be
     * checked, so they never reach ErrorHandlingCallAdapter's 401 logout.
     */
    @DELETE("api/client/addresses/{favoriteAddressGuid}")
    fun deleteFavoriteAddress(@Path("favoriteAddressGuid") favoriteAddressGuid: String?): Single<Response<Void>>

    @POST("api/client/addresses")
    fun saveFavoriteAddress(@Body body: AddressItem): Single<String>

    @PUT("api/client/addresses")
    fun updateFavoriteAddress(@Body body: AddressItem): Single<Response<Void>>

    /**
     * Doubles are sent in their toString form, so 50.45 becomes lat=50.45, and radius and limit
     * are plain integers.
     */
    @GET("api/drivers/position")
    fun getNearestCarsLocation(@Query("lat") lat: Double,
                               @Query("lng") lng: Double,
                               @Query("radius") radius: Int,
                               @Query("limit") limit: Int): Single<List<NearbyCarEntry>>

    /**
     * Follows the same Response<Void> pattern as the address delete: HTTP error codes come back as
     * a value to inspect.
     */
    @DELETE("api/clients/cards/{cardGuid}")
    fun deleteCard(@Path("cardGuid") cardGuid: String): Single<Response<Void>>

    /**
     * Shares the geodata path with getObjectsByName but sends only q, leaving out offset, limit
     * and both switches.
     */
    @GET("api/geodata/search")
    fun getAutocomplete(@Query("q") location: String): Single<GeoResponse>
}
