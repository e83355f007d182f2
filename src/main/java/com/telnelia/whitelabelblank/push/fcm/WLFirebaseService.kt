/*
 * Receives Firebase Cloud Messaging pushes, turns each into a cache refresh and a user
 * notification, and stores every new registration token. onMessageReceived injects the
 * dependencies and drops the message unless the user is logged in and the data carries a numeric
 * push_type. dispatchPush then picks a branch by that code. Most branches ask OrderRepository to
 * refresh before notifying. The order-status branch also broadcasts the raw data, hands it to the
 * cancellation handler, and loads the order asynchronously before showing its status. Injection
 * happens on each message, so the injected fields must not be read until onMessageReceived has
 * run.
 */
package com.telnelia.whitelabelblank.push.fcm

import android.util.Log
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.events.broadcast.PushBroadcaster
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.notifications.PushHandler
import com.telnelia.whitelabelblank.order.service.OrderLoader
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class WLFirebaseService : FirebaseMessagingService() {
    @Inject
    lateinit var model: OrderRepository

    @Inject
    lateinit var pushBroadcaster: PushBroadcaster

    @Inject
    lateinit var sessionInfoModel: UserSession

    @Inject
    lateinit var notifyUserUseCase: PushHandler

    @Inject
    lateinit var loadOrderInfoUseCase: OrderLoader

    /**
     * Reads the repository from the application's push component on every call rather than from an
     * injected field, so onNewToken works even when no message has arrived and injection has not
     * run.
     */
    private fun getUserStore(): FirebaseTokenRepository {
        val application = application as MainApplication
        return application.getPushServiceComponent().getFirebaseTokenRepository()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The component injects the fields right after this call, once per message, and every
        // field read below depends on it.
        super.onMessageReceived(remoteMessage)
        (application as MainApplication).getPushServiceComponent().inject(this);
        if (sessionInfoModel.isLoggedIn) {
            if (!remoteMessage.getData().isNullOrEmpty()) {
                // A missing push_type gives null and the message is ignored. A non-numeric value
                // makes toInt throw NumberFormatException.
                val type = remoteMessage.getData().get("push_type")?.toInt()
                if (type != null) {
                    dispatchPush(type, remoteMessage.getData())
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        getUserStore().token = token
    }

    private fun dispatchPush(type: Int, data: MutableMap<String, String>?) {
        // Codes outside 0 to 5 match no branch, and nothing happens.
        when (type) {
            PUSH_TYPE_BONUS -> {
                model.requestRefresh()
                // bonus is parsed as a Float, so "12.5" gives 12.5f. A missing key gives null, and
                // only the refresh takes place.
                val bonus = parseBonus(data)
                if (bonus != null) {
                    notifyUserUseCase.showAuthorizationBonus(bonus)
                }
            }
            PUSH_TYPE_NA -> {
                model.requestRefresh()
                loadOrderAndNotify(data)
            }
            // Unlike most branches, this one requests no refresh.
            PUSH_TYPE_ORDER_COMPLETE -> {
                val compensation = parseBonus(data)
                if (compensation != null) {
                    notifyUserUseCase.showOrderBonus(compensation)
                }
            }
            PUSH_TYPE_ORDER_CANCELLED -> {
                model.requestRefresh()
                notifyUserUseCase.showCarReplacement()
            }
            PUSH_TYPE_ACCEPTED_REPAYMENT -> {
                // repayment_result must be present and an integer. parseRepaymentResult throws on
                // a missing key or a non-numeric value.
                val b = parseRepaymentResult(data)
                notifyUserUseCase.showDebtRepayment(b)
            }
            PUSH_TYPE_CLIENT_LEFT_BLACKLIST -> {
                model.requestRefresh()
                notifyUserUseCase.showAddCostRecommendation()
            }
        }
    }

    private fun parseBonus(data: MutableMap<String, String>?): Float? {
        return data!!.get("bonus")?.toFloat()
    }

    private fun parseRepaymentResult(data: MutableMap<String, String>?): Int {
        val result = data!!["repayment_result"]
        return result!!.toInt()
    }

    private fun loadOrderAndNotify(data: MutableMap<String, String>?) {
        Log.d("pushData", data.toString())
        val orderUid = data?.get("dispatching_order_uid")
        // car_type_upgrade holds a JSON object string. It is parsed before the order is requested,
        // so the flag is ready when onSuccess runs.
        val hasCarTypeUpgrade = parseCarTypeUpgrade(data!!.get("car_type_upgrade"))
        pushBroadcaster.broadcast(data)
        notifyUserUseCase.handleCancellationPush(data)
        // The status is shown only after the order loads. onError only prints the trace, so a
        // failed load shows nothing to the user.
        loadOrderInfoUseCase.loadOrder(orderUid).subscribe(object : SingleObserver<Order> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(t: Order) {
                notifyUserUseCase.showOrderStatus(t, hasCarTypeUpgrade)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /**
     * For example, {"car_type_upgraded":"true"} gives true. A null input, a missing key, or any
     * value other than "true" in any letter case gives false.
     */
    private fun parseCarTypeUpgrade(carTypeUpgradeJson: String?): Boolean {
        var hasCarTypeUpgrade = false
        if (carTypeUpgradeJson != null) {
            val upgradeTypeMap = Gson().fromJson<Map<String, String>>(
                carTypeUpgradeJson,
                StringMapTypeToken().type
            )
            if (upgradeTypeMap.containsKey("car_type_upgraded"))
                hasCarTypeUpgrade = upgradeTypeMap["car_type_upgraded"].toBoolean()
        }
        return hasCarTypeUpgrade
    }

    /**
     * Subclassing TypeToken keeps the generic Map<String, String> type available to Gson at
     * runtime.
     */
    private class StringMapTypeToken : TypeToken<Map<String, String>>()

    companion object {
        /**
         * These are the push_type values from the payload, and dispatchPush matches on them.
         */
        private const val PUSH_TYPE_NA = 0
        private const val PUSH_TYPE_BONUS = 1
        private const val PUSH_TYPE_ORDER_COMPLETE = 2
        private const val PUSH_TYPE_ORDER_CANCELLED = 3
        private const val PUSH_TYPE_ACCEPTED_REPAYMENT = 4
        private const val PUSH_TYPE_CLIENT_LEFT_BLACKLIST = 5
    }
}
