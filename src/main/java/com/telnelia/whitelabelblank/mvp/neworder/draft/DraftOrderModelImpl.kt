/*
 * Keeps each draft value in a BehaviorSubject created with its default, and points the interface's
 * several names for a value at that same subject. Route edits copy the list and publish the copy.
 * The two charge sets are changed in place and published only by notifyChanged. reset pushes the
 * defaults through the same setters. The default phone is read from the session when the model is
 * created and again on every clear.
 */
package com.telnelia.whitelabelblank.mvp.neworder.draft

import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter.OrderType
import com.telnelia.whitelabelblank.network.responses.CustomExtraCharge
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import io.reactivex.subjects.BehaviorSubject
import java.util.EnumSet
import java.util.TreeSet

/**
 * Each value has one subject, whatever name a caller reads it by. The phone defaults to the
 * session's own; the surcharge is the added cost sent as the payment amount, and its
 * recommended flag is also the order flag.
 */
class DraftOrderModelImpl(private val userInfoModel: UserSession) : DraftOrderModel {
    /**
     * These defaults are the same values that reset restores, so change both places together.
     */
    override val orderTypeObservable = BehaviorSubject.createDefault(OrderType.ADDRESS)
    override val routeObservable = BehaviorSubject.createDefault<List<Address>>(ArrayList())
    override val carOptionObservable = BehaviorSubject.createDefault(CarOption.STANDART)
    override val dateTimeObservable = BehaviorSubject.createDefault(DraftDateTime(null, true))
    /**
     * Reads the session phone once at creation; a null phone becomes an empty string.
     */
    override val phoneNumberObservable = BehaviorSubject.createDefault(ownPhone())
    override val commentObservable = BehaviorSubject.createDefault("")
    override val entranceObservable = BehaviorSubject.createDefault("")
    /**
     * Declared as a BehaviorSubject, narrower than the interface's Observable, so this class can
     * read its value.
     */
    override val optionsObservable: BehaviorSubject<EnumSet<ExtraChargeType>> = BehaviorSubject.createDefault(EnumSet.noneOf(ExtraChargeType::class.java))
    override val extrasObservable = BehaviorSubject.createDefault(TreeSet<Int>())
    /**
     * Price and surcharge are private; callers reach them through getPrice and getPaymentAmount.
     */
    private val price = BehaviorSubject.createDefault(0.0)
    private val surcharge = BehaviorSubject.createDefault(0.0)
    override val calcWithRecAddCostObservable = BehaviorSubject.createDefault(false)
    override val payTypeObservable = BehaviorSubject.createDefault(PayType.createDefault())
    /**
     * A getter, so it returns the same subject as payTypeObservable, not a copy.
     */
    override val payTypeDataObservable get() = payTypeObservable
    private val loading = BehaviorSubject.createDefault(false)

    private fun ownPhone() = userInfoModel.phone ?: ""

    override fun observeOrderType() = orderTypeObservable
    override fun getOrderType() = orderTypeObservable
    override fun setOrderType(type: OrderType) = orderTypeObservable.onNext(type)

    override fun observeAddresses() = routeObservable
    override fun getRoute() = routeObservable
    override fun getAddresses() = routeObservable

    /**
     * Copies the current list, applies the edit to the copy and publishes it, so lists already
     * handed to subscribers stay unchanged.
     */
    private fun editRoute(edit: ArrayList<Address>.() -> Unit) =
        routeObservable.onNext(ArrayList(routeObservable.value!!).apply(edit))

    /**
     * An index past the end appends the point; a null address removes the point at the index.
     */
    override fun setAddress(index: Int, address: Address?) = editRoute {
        when {
            // A null address with an index past the end changes nothing but still publishes the
            // list again: with 2 points, setAddress(5, null) emits an equal copy.
            address == null -> if (index < size) removeAt(index)
            // With 2 points, index 1 replaces the second point, while index 2 or 7 appends a
            // third, so the route never has gaps.
            index < size -> set(index, address)
            else -> add(address)
        }
    }

    override fun setRoutePoint(index: Int, address: Address) = setAddress(index, address)
    /**
     * Unlike setAddress, an index past the size makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    override fun addAddress(index: Int, address: Address) = editRoute { add(index, address) }
    /**
     * An index that is out of range throws here too.
     */
    override fun removeRoutePoint(index: Int) = editRoute { removeAt(index) }
    override fun clearRoute() = routeObservable.onNext(ArrayList())

    override fun getCarOption() = carOptionObservable

    /**
     * A surcharge chosen for one car type is not carried over to another.
     */
    override fun prepareCarOptionChange() = resetSurcharge()
    override fun setCarOption(carOption: CarOption) = carOptionObservable.onNext(carOption)

    override fun getDateTime() = dateTimeObservable
    override fun setDateTime(dateTime: DraftDateTime) = dateTimeObservable.onNext(dateTime)

    override fun phoneSubject() = phoneNumberObservable
    override fun getPhone() = phoneNumberObservable
    override fun setPhone(phone: String) = phoneNumberObservable.onNext(phone)
    /**
     * Clearing restores the session phone, read again at this moment, rather than leaving the
     * phone empty.
     */
    override fun clearPhone() = setPhone(ownPhone())

    override fun getComment() = commentObservable
    override fun setComment(comment: String) = commentObservable.onNext(comment)
    override fun clearComment() = setComment("")

    override fun observeEntrance() = entranceObservable
    override fun getEntrance() = entranceObservable
    override fun setEntrance(entrance: String) = entranceObservable.onNext(entrance)
    override fun clearEntrance() = setEntrance("")

    override fun extraChargeTypesSubject() = optionsObservable
    override fun getExtraCharges() = optionsObservable

    /**
     * Changes the set in place; notifyChanged publishes it.
     */
    override fun setExtraCharge(type: ExtraChargeType, checked: Boolean) {
        // The same set instance stays in the subject, so subscribers holding it see the change but
        // receive no emission.
        if (checked) optionsObservable.value!!.add(type) else optionsObservable.value!!.remove(type)
    }

    /**
     * Builds a new EnumSet, so duplicates in types collapse into one, and an empty list gives the
     * empty set.
     */
    override fun setExtraCharges(types: List<ExtraChargeType>) =
        optionsObservable.onNext(EnumSet.noneOf(ExtraChargeType::class.java).apply { addAll(types) })

    override fun clearExtraCharges() = setExtraCharges(emptyList())

    override fun getCustomExtraCharges() = extrasObservable

    /**
     * Like setExtraCharge, publishes nothing until notifyChanged.
     */
    override fun setCustomCharge(charge: CustomExtraCharge, checked: Boolean) {
        if (checked) extrasObservable.value!!.add(charge.chargeId) else extrasObservable.value!!.remove(charge.chargeId)
    }

    /**
     * Stores the given set itself, so later setCustomCharge calls also change the caller's set.
     */
    override fun setCustomExtraCharges(ids: TreeSet<Int>) = extrasObservable.onNext(ids)
    override fun clearCustomExtraCharges() = setCustomExtraCharges(TreeSet())

    override fun notifyChanged() {
        // Emits both sets even when only one changed, so the subscribers of each set run again.
        optionsObservable.onNext(optionsObservable.value!!)
        extrasObservable.onNext(extrasObservable.value!!)
    }

    override fun getPrice() = price
    override fun setPrice(price: Double) = this.price.onNext(price)
    override fun setSurcharge(surcharge: Double) = this.surcharge.onNext(surcharge)
    override fun setSurchargeRecommended(recommended: Boolean) = calcWithRecAddCostObservable.onNext(recommended)
    override fun resetSurcharge() = setSurcharge(0.0)
    /**
     * Both names write the one flag that getOrderFlag and calcWithRecAddCostObservable return.
     */
    override fun setCalcWithRecAddCost(calc: Boolean) = setSurchargeRecommended(calc)
    /**
     * Returns the surcharge alone, not price plus surcharge.
     */
    override fun getPaymentAmount() = surcharge
    override fun getOrderFlag() = calcWithRecAddCostObservable

    override fun observePayType() = payTypeObservable
    override fun getPayType() = payTypeObservable
    override fun setPayType(payType: PayType) = payTypeObservable.onNext(payType)

    /**
     * True while the pickup is being looked up from the device location.
     */
    override fun observeFocus() = loading
    /**
     * The parameter shadows the field, hence this.loading.
     */
    override fun setLoading(loading: Boolean) = this.loading.onNext(loading)

    /**
     * Back to the defaults; the subjects stay the same, so their holders keep working.
     */
    override fun reset() {
        // Each step emits on its own subject, so subscribers see fourteen separate updates in this
        // order, not one.
        setOrderType(OrderType.ADDRESS)
        clearRoute()
        setCarOption(CarOption.STANDART)
        setDateTime(DraftDateTime(null, true))
        clearPhone()
        clearComment()
        clearEntrance()
        clearExtraCharges()
        clearCustomExtraCharges()
        setPrice(0.0)
        resetSurcharge()
        setSurchargeRecommended(false)
        setPayType(PayType.createDefault())
        setLoading(false)
    }
}
