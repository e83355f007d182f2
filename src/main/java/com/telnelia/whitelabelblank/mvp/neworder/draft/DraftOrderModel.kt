/*
 * The contract for the draft order's state. Each value has its subject accessors, a setter and,
 * for most values, a clear method. notifyChanged and reset act on several values at once. Price,
 * surcharge, order flag and pay type follow the same pattern, and observeFocus with setLoading
 * carries one boolean flag.
 */
package com.telnelia.whitelabelblank.mvp.neworder.draft

import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter.OrderType
import com.telnelia.whitelabelblank.network.responses.CustomExtraCharge
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.EnumSet
import java.util.TreeSet

/**
 * The order being composed, shared by the new-order screens. Every value is a BehaviorSubject that
 * always holds one. Kotlin callers read each by its ...Observable name, Java callers by get/observe.
 */
interface DraftOrderModel {
    val orderTypeObservable: BehaviorSubject<OrderType>
    fun observeOrderType(): BehaviorSubject<OrderType>
    fun getOrderType(): BehaviorSubject<OrderType>
    fun setOrderType(type: OrderType)

    val routeObservable: BehaviorSubject<List<Address>>
    fun observeAddresses(): BehaviorSubject<List<Address>>
    fun getRoute(): BehaviorSubject<List<Address>>
    fun getAddresses(): BehaviorSubject<List<Address>>
    /**
     * In DraftOrderModelImpl, a null address removes the point at the index, and an index past the
     * end appends the point.
     */
    fun setAddress(index: Int, address: Address?)
    fun setRoutePoint(index: Int, address: Address)
    /**
     * Inserts at the index and shifts later points back, unlike setAddress, which replaces the
     * point.
     */
    fun addAddress(index: Int, address: Address)
    fun removeRoutePoint(index: Int)
    fun clearRoute()

    val carOptionObservable: BehaviorSubject<CarOption>
    fun getCarOption(): BehaviorSubject<CarOption>
    /**
     * Called before setCarOption; the impl clears the surcharge here.
     */
    fun prepareCarOptionChange()
    fun setCarOption(carOption: CarOption)

    val dateTimeObservable: BehaviorSubject<DraftDateTime>
    fun getDateTime(): BehaviorSubject<DraftDateTime>
    fun setDateTime(dateTime: DraftDateTime)

    val phoneNumberObservable: BehaviorSubject<String>
    fun phoneSubject(): BehaviorSubject<String>
    fun getPhone(): BehaviorSubject<String>
    fun setPhone(phone: String)
    fun clearPhone()

    val commentObservable: BehaviorSubject<String>
    fun getComment(): BehaviorSubject<String>
    fun setComment(comment: String)
    fun clearComment()

    val entranceObservable: Observable<String>
    /**
     * entranceObservable is declared as an Observable, so callers that need the current value use
     * observeEntrance or getEntrance.
     */
    fun observeEntrance(): BehaviorSubject<String>
    fun getEntrance(): BehaviorSubject<String>
    fun setEntrance(entrance: String)
    fun clearEntrance()

    val optionsObservable: Observable<EnumSet<ExtraChargeType>>
    fun extraChargeTypesSubject(): BehaviorSubject<EnumSet<ExtraChargeType>>
    fun getExtraCharges(): BehaviorSubject<EnumSet<ExtraChargeType>>
    fun setExtraCharge(type: ExtraChargeType, checked: Boolean)
    fun setExtraCharges(types: List<ExtraChargeType>)
    fun clearExtraCharges()

    /** Ids of the selected custom extra charges. */
    val extrasObservable: BehaviorSubject<TreeSet<Int>>
    fun getCustomExtraCharges(): BehaviorSubject<TreeSet<Int>>
    fun setCustomCharge(charge: CustomExtraCharge, checked: Boolean)
    fun setCustomExtraCharges(ids: TreeSet<Int>)
    fun clearCustomExtraCharges()

    /**
     * Republishes the extra charge type set and the custom charge id set, which setExtraCharge and
     * setCustomCharge change in place.
     */
    fun notifyChanged()

    fun getPrice(): BehaviorSubject<Double>
    fun setPrice(price: Double)
    /**
     * In the impl, getPaymentAmount returns the surcharge. setSurcharge replaces it, while
     * PriceSelectorImpl adds to it.
     */
    fun setSurcharge(surcharge: Double)
    /**
     * In the impl this writes the same subject that calcWithRecAddCostObservable and getOrderFlag
     * return.
     */
    fun setSurchargeRecommended(recommended: Boolean)
    fun resetSurcharge()
    val calcWithRecAddCostObservable: BehaviorSubject<Boolean>
    fun setCalcWithRecAddCost(calc: Boolean)
    fun getPaymentAmount(): BehaviorSubject<Double>
    fun getOrderFlag(): BehaviorSubject<Boolean>

    val payTypeObservable: BehaviorSubject<PayType>
    /**
     * In the impl this is the same subject as payTypeObservable.
     */
    val payTypeDataObservable: BehaviorSubject<PayType>
    fun observePayType(): Observable<PayType>
    fun getPayType(): BehaviorSubject<PayType>
    fun setPayType(payType: PayType)

    /**
     * Paired with setLoading: one boolean subject under two names.
     */
    fun observeFocus(): BehaviorSubject<Boolean>
    fun setLoading(loading: Boolean)

    /**
     * Returns every value to its starting default.
     */
    fun reset()
}
