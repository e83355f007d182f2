/*
 * Holds every field of an order request as Gson-serialized properties, most of which the caller
 * sets directly. The payment fields are private and set together through setPayment. That method
 * maps a PayType onto payment_type, pay_bonuses, client_sub_card and add_cost. OrderRequest is the
 * same draft, with toRequest returning itself.
 */
package com.telnelia.whitelabelblank.model.order

import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import com.google.gson.annotations.SerializedName
import java.util.EnumSet

/**
 * Body of the cost and create calls; keys mirror OrderInfoResponse. Keys without a name there
 * (orderFlag, paymentAmount) go under the field name.
 */
open class OrderDraft {
    @SerializedName("user_full_name") var name: String? = null
    @SerializedName("user_phone") var phone: String? = null
    @SerializedName("route_undefined") var taximeter = false
    @SerializedName("route_address_entrance_from") var entrance: String? = null
    @SerializedName("wagon") var wagon = false
    @SerializedName("minibus") var minibus = false
    @SerializedName("premium") var premium = false
    @SerializedName("route") var route: List<Address>? = null
    @SerializedName("extra_charge_codes") var extraCharges: EnumSet<ExtraChargeType>? = null
    @SerializedName("custom_extra_charges") var customExtraCharges: List<Int>? = null
    @SerializedName("required_time") var completionTime: String? = null
    @SerializedName("reservation") var scheduled = false
    @SerializedName("comment") var comment: String? = null
    @SerializedName("taxiColumnId") var city = 0
    @SerializedName("app_registration_token") var firebaseToken: String? = null
    @SerializedName("order_cost") var price = 0.0
    var orderFlag = false
    @SerializedName("corporate_account_id") var corporateAccountId: Int? = null
    @SerializedName("payment_type") private var paymentType = 0
    @SerializedName("pay_bonuses") private var payBonuses = false
    @SerializedName("client_sub_card") private var clientSubCard: String? = null
    @SerializedName("add_cost") private var paymentAmount: Double? = null

    /**
     * BONUS goes as cash with pay_bonuses, as Order.getPaymentLabel reads it back.
     */
    fun setPayment(payType: PayType, amount: Double?) {
        // For example, CARD gives 1 and CORPORATE gives 2, while CASH and BONUS both give 0.
        paymentType = when (payType.orderType) {
            PayType.OrderType.CARD -> PaymentType.CARD
            PayType.OrderType.CORPORATE -> PaymentType.CORPORATE
            else -> PaymentType.CASH
        }.ordinal
        payBonuses = payType.orderType == PayType.OrderType.BONUS
        // An empty uid, as from cash(), bonus() or corporate(), is sent as null rather than as an
        // empty string.
        clientSubCard = payType.uid.ifEmpty { null }
        // amount is stored as given, including null, and all four payment fields are overwritten
        // on every call.
        paymentAmount = amount
    }

    /**
     * Ordinals are the server's payment_type codes.
     */
    enum class PaymentType { CASH, CARD, CORPORATE }

    class OrderRequest : OrderDraft() {
        /**
         * Returns the same object, not a copy, so later changes to it still reach the request.
         */
        fun toRequest(): OrderDraft = this
    }
}
