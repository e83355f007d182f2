/*
 * Keeps the latest address item, map address and address type in shared behavior subjects, so each
 * new subscriber gets the current value on the computation scheduler.
 */
package com.telnelia.whitelabelblank.address

import com.telnelia.whitelabelblank.network.responses.AddressItem

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object AddressCache {

    // Placeholder held by the address item subject while no address item is set
    private val EMPTY = Any()

    /**
     * Starts with the placeholder, which observeAddressItem filters out; pushing empty clears the
     * item for later subscribers.
     */
    val addressItemSubject = BehaviorSubject.createDefault<Any>(EMPTY)
    val mapAddressSubject = BehaviorSubject.create<AddressItem>()
    val itemTypeSubject = BehaviorSubject.create<AddressItem.AddressType>()

    private fun Any.isNotEmpty() = this != empty

    fun observeAddressItem(): Observable<AddressItem> = addressItemSubject
        .filter { it.isNotEmpty() }
        .cast(AddressItem::class.java)
        .subscribeOn(Schedulers.computation())

    val empty: Any get() = EMPTY

    /**
     * Emits nothing until the first address is pushed, since this subject has no default.
     */
    fun observeMapAddress(): Observable<AddressItem> = mapAddressSubject
        .subscribeOn(Schedulers.computation())

    fun observeItemType(): Observable<AddressItem.AddressType> = itemTypeSubject
        .subscribeOn(Schedulers.computation())
}
