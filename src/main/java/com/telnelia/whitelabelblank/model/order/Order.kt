/*
 * Holds one ride order as read-only properties, plus checks that turn nullable or coded fields
 * into yes/no answers and a payment label. The nested Builder collects values through chained
 * setters, and build() passes them all to the constructor by name. executionStatus decides how
 * InMemoryOrderRepository sorts an order into the active or history list. paymentType stores an
 * ordinal of OrderDraft.PaymentType.
 */
package com.telnelia.whitelabelblank.model.order

import androidx.annotation.Keep

import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.utils.ExtraChargeList

import org.joda.time.DateTime

class Order(
    val orderUID : String,
    userFullName : String,
    val userPhone: String,
    sourceReference: String?,
    creationTime: DateTime,
    val completionTime : DateTime?,
    private val scheduled: Boolean,
    searchTimeoutMillis: Long,
    val carSearchStartTime: DateTime,
    val route : List<Address>,
    val carOptions : CarOption,
    val routeAddressEntranceFrom : String,
    zoneFlag: Boolean,
    val price : Double,
    val addCost : Double,
    private val prepaid: Boolean,
    val executionStatus: ExecutionStatus,
    val cancelReason : CancelReason,
    isUrgent: Boolean,
    val carDescription: String,
    val note : String?,
    val crewRating : Float?,
    val rating : Int?,
    val promoCode : String?,
    val extraCharges : ExtraChargeList,
    val customExtraCharges: java.util.ArrayList<Int>,
    slotIndex: Int,
    val comment: String,
    val waitingMinutes: Int,
    private val payBonuses: Boolean,
    private var paymentType: Int,
    private val changeCostAllowed: Boolean,
    val changeCostNotAllowedReason: Int,
    val corporateAccountId: Int
) {

    /**
     * Alias of orderUID; both return the same string.
     */
    val orderUid get() = orderUID

    val isScheduled get() = scheduled

    /**
     * False for null, empty or whitespace-only notes; for example, "  " gives false.
     */
    fun hasNote() : Boolean {
        return !(note == null || note.isBlank())
    }

    val isPrepaid get() = prepaid

    /**
     * True when extraCharges is not empty. The Builder default is an empty ExtraChargeList, so an
     * order built without setExtraCharges gives false.
     */
    fun hasExtraCharges() : Boolean = !this.extraCharges.isEmpty()

    val isChangeCostAllowed get() = changeCostAllowed

    /**
     * A null, zero or negative rating counts as no rating.
     */
    fun hasRating() : Boolean = (rating ?: 0) > 0

    /**
     * Same rule as hasNote: null, empty or blank codes count as no promo code.
     */
    fun hasPromoCode(): Boolean = !(promoCode == null || promoCode.isBlank())


    /**
     * Checked in order: CARD, then CORPORATE, then bonuses, else cash. A bonus order paid by card
     * or corporate gets the card or corporate label.
     */
    val paymentLabel: PayType get() {

        // paymentType is compared with enum ordinals, so reordering the OrderDraft.PaymentType
        // constants changes which label each stored number maps to.
        return if (paymentType == OrderDraft.PaymentType.CARD.ordinal) {
            PayType.PayTypeCash.card("-", "-")
        } else if (paymentType == OrderDraft.PaymentType.CORPORATE.ordinal) {
            PayType.PayTypeCash.corporate()
        } else if (paymentType == OrderDraft.PaymentType.CARD.ordinal && corporateAccountId >= 0) {
            PayType.PayTypeCash.corporate()
        } else if (payBonuses) {
            PayType.PayTypeCash.bonus()
        } else {
            PayType.PayTypeCash.cash()
        }
    }

    /**
     * Only an exact empty string counts as no comment, unlike hasNote. For example, a comment of "
     * " returns true.
     */
    fun hasComment() = "" != this.comment

    /**
     * True for any non-empty list; the values themselves are not checked.
     */
    fun hasCustomExtraCharges() = customExtraCharges.isNotEmpty()

    /**
     * A null, zero or negative crewRating counts as none.
     */
    fun hasCrewRating() : Boolean {
        // The null check lets Kotlin smart-cast crewRating here, because it is a val.
        return crewRating != null && crewRating > 0
    }

    @Keep
    enum class ExecutionStatus {
        WaitingCarSearch, SearchesForCar, CarFound, Running, Canceled, Executed
    }

    @Keep
    enum class CancelReason {
        IN_PROGRESS, // Заказ не завершен
        DONE, // Завершён
        CANCELLED_BY_CLIENT, // Отмена пассажиром
        CANCELLED_BY_DRIVER, // Отмена водителем
        CANCELLED_BECAUSE_OF_DISPATCHER, // Отмена диспетчером
        NO_CAR, // Нет машин
        MISCALCULATION, // Ошибка расчета заказа
        CANCELLED_BY_CLIENT_BAD_RATE, // Не устраивают условия поездки, завышена цена поездки
        CANCELLED_BY_CLIENT_BAD_TIME, // Не устраивают условия поездки, большое время подачи авто
        SENT_TO_EXCHANGER_1, // Передан на биржу 1
        SENT_TO_EXCHANGER_2 // Передан на биржу 2
    }

    /**
     * Collects order fields through chained setters. Every lateinit field must be set before
     * build(), or reading it throws UninitializedPropertyAccessException. The twelve required
     * fields are orderUID, userFullName, userPhone, creationTime, carSearchStartTime, route,
     * carOption, routeAddressEntranceFrom, executionStatus, cancelReason, carDescription and
     * comment. The other fields fall back to the defaults shown.
     */
    class Builder {

        private lateinit var orderUID : String
        private lateinit var userFullName : String
        private lateinit var userPhone: String
        /**
         * Nullable fields default to null and need no setter call.
         */
        private var sourceReference: String? = null
        private lateinit var creationTime: DateTime
        private var completionTime: DateTime? = null
        private var scheduled: Boolean = false
        private var searchTimeoutMillis = 0L
        private lateinit var carSearchStartTime: DateTime
        private lateinit var route : List<Address>
        private lateinit var carOption : CarOption
        private lateinit var routeAddressEntranceFrom : String
        private var zoneFlag : Boolean = false
        private var price : Double = 0.0
        private var addCost : Double = 0.0
        private var prepaid : Boolean = false
        private lateinit var executionStatus : Order.ExecutionStatus
        private lateinit var cancelReason : Order.CancelReason
        private var isUrgent : Boolean = false
        private lateinit var carDescription : String
        private var note : String? = null
        private var crewRating : Float? = null
        private var rating : Int? = null
        private var promoCode : String? = null
        private var slotIndex = 0
        private lateinit var comment : String
        private var waitingMinutes = 0
        private var payBonuses : Boolean = false
        /**
         * Defaults are cash payment, cost change allowed, and no corporate account id (-1).
         */
        private var paymentType : Int = OrderDraft.PaymentType.CASH.ordinal
        /**
         * This default instance is passed by reference, so every Order built from the same Builder
         * without setExtraCharges shares one ExtraChargeList.
         */
        private var extraCharges = ExtraChargeList()
        private var changeCostAllowed = true
        private var changeCostNotAllowedReason = 0
        private var corporateAccountId = -1
        /**
         * Also shared by reference: if build() is called twice without setCustomExtraCharges, both
         * orders hold the same ArrayList.
         */
        private var customExtraCharges: java.util.ArrayList<Int> = arrayListOf()

        /**
         * Each setter uses apply and returns this Builder, so calls can be chained in any order
         * before build().
         */
        fun setRoute(route : List<Address>) = apply { this.route = route }

        fun setRouteEntranceFrom(routeAddressEntranceFrom : String) = apply { this.routeAddressEntranceFrom = routeAddressEntranceFrom }

        fun setPrepaid(prepaid: Boolean) = apply { this.prepaid = prepaid }

        fun setUserFullName(userFullName : String) = apply { this.userFullName = userFullName }

        fun setUserPhone(userPhone : String) = apply { this.userPhone = userPhone }

        /**
         * Reads the current values each time it is called, so one Builder can produce several
         * orders. Changing a setter between calls only affects later builds.
         */
        fun build() : Order {
            return Order(
                orderUID = orderUID,
                userFullName = userFullName,
                userPhone = userPhone,
                sourceReference = sourceReference,
                creationTime = creationTime,
                completionTime = completionTime,
                scheduled = scheduled,
                searchTimeoutMillis = searchTimeoutMillis,
                carSearchStartTime = carSearchStartTime,
                route = route,
                carOptions = carOption,
                routeAddressEntranceFrom = routeAddressEntranceFrom,
                zoneFlag = zoneFlag,
                price = price,
                addCost = addCost,
                prepaid = prepaid,
                executionStatus = executionStatus,
                cancelReason = cancelReason,
                isUrgent = isUrgent,
                carDescription = carDescription,
                note = note,
                crewRating = crewRating,
                rating = rating,
                slotIndex = slotIndex,
                promoCode = promoCode,
                extraCharges = extraCharges,
                comment = comment,
                waitingMinutes = waitingMinutes,
                payBonuses = payBonuses,
                paymentType = paymentType,
                customExtraCharges = customExtraCharges,
                changeCostAllowed = changeCostAllowed,
                changeCostNotAllowedReason = changeCostNotAllowedReason,
                corporateAccountId = corporateAccountId
            )
        }

        fun setAddCost(addCost: Double) = apply { this.addCost = addCost }

        fun setCompletionTime(completionTime: DateTime?) = apply { this.completionTime = completionTime }

        fun setCancelReason(cancelReason: Order.CancelReason) = apply { this.cancelReason = cancelReason }

        fun setCarDescription(carDescription: String) = apply { this.carDescription = carDescription }

        fun setCarOption(carOption: CarOption) = apply { this.carOption = carOption }

        fun setCarSearchStartTime(carSearchStartTime: DateTime) = apply { this.carSearchStartTime = carSearchStartTime }

        fun setSearchTimeoutMillis(searchTimeoutMillis: Long) = apply { this.searchTimeoutMillis = searchTimeoutMillis }

        fun setChangeCostAllowed(changeCostAllowed: Boolean) = apply { this.changeCostAllowed = changeCostAllowed }

        fun setChangeCostNotAllowedReason(changeCostNotAllowedReason: Int) = apply { this.changeCostNotAllowedReason = changeCostNotAllowedReason }

        fun setComment(comment: String) = apply { this.comment = comment }

        fun setCorporateAccountId(corporateAccountId: Int) = apply { this.corporateAccountId = corporateAccountId }

        fun setPrice(price: Double) = apply { this.price = price }

        fun setCreationTime(creationTime: DateTime) = apply { this.creationTime = creationTime }

        fun setCrewRating(crewRating: Float?) = apply { this.crewRating = crewRating }

        /**
         * Stores the caller's list itself, and Order keeps that same reference, so later changes
         * to the list show up in the built order.
         */
        fun setCustomExtraCharges(list: ArrayList<Int>) = apply { this.customExtraCharges = list }

        fun setWaitingMinutes(waitingMinutes: Int) = apply { this.waitingMinutes = waitingMinutes }

        fun setNote(note: String?) = apply { this.note = note }

        fun setExecutionStatus(executionStatus: Order.ExecutionStatus) = apply { this.executionStatus = executionStatus }

        /**
         * Replaces, rather than extends, any earlier extras: a new ExtraChargeList is filled from
         * the given names through fromNames.
         */
        fun setExtraCharges(extraChargeCodes: List<String>) = apply {
            val extras = ExtraChargeList()
            extras.fromNames(extraChargeCodes)
            this.extraCharges = extras
        }

        /**
         * this.apply behaves the same as apply in the other setters; it returns this Builder.
         */
        fun setOrderUid(orderUID: String) = this.apply { this.orderUID = orderUID }

        fun setPayBonuses(payBonuses: Boolean) = apply { this.payBonuses = payBonuses }

        /**
         * Expects an ordinal of OrderDraft.PaymentType, because paymentLabel compares against
         * CARD.ordinal and CORPORATE.ordinal.
         */
        fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }

        fun setRating(rating: Int?) = apply { this.rating = rating }

        fun setPromoCode(code: String?) = apply { this.promoCode = code }

        fun setScheduled(scheduled: Boolean) = apply { this.scheduled = scheduled }
    }
}
