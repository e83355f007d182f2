/*
 * Serves favorite addresses from an ApiStore cache and sends changes to the web orders API. Reads
 * come from the cache, move to the main thread, and gain HOME and WORK placeholders and a sort
 * before the caller sees them. Each write starts its request at once on the computation scheduler.
 * It returns a BehaviorSubject that a nested observer fills with a single true or false, seen on
 * the main thread.
 */
package com.telnelia.whitelabelblank.favorites

import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Response
import java.util.ArrayList

class WebFavoritesRepository(private val api: WebOrdersAPI, private val apiStore: ApiStore) : FavoritesRepository {
	/**
	 * With forceRefresh set, the cached value is not put ahead of the fresh one. Every emitted
	 * list runs through prepareAddresses on the main thread, because map comes after observeOn.
	 */
	override fun getFavoriteAddresses(forceRefresh: Boolean, includeInactive: Boolean): Observable<List<AddressItem>> {
		// Asks when subscribed, so the answer can't come before the subscription; the cache replays nothing, so a
		// screen back within the cache's second starts from the last list.
		return Observable.defer { apiStore.favorites.observe(forceRefresh, includeInactive) }
			.startWith(if (forceRefresh) listOf() else listOfNotNull(apiStore.favorites.value()))
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.map { prepareAddresses(it) }
	}

	/**
	 * Sets addressType from the raw type on each incoming item in place and copies the items into
	 * a new list. It then adds any missing HOME and WORK entries and sorts by AddressItem's own
	 * ordering. Example: one WORK address and one other address give three items, the third a HOME
	 * placeholder built from the type alone; an empty input gives two placeholders.
	 */
	private fun prepareAddresses(webList: List<AddressItem>): List<AddressItem> {
		val processedList = ArrayList<AddressItem>()
		for (address in webList) {
			address.addressType = AddressItem.AddressType.fromValue(address.type)
			processedList.add(address)
		}
		// Ensure that Home and Work addresses exist
		addAddressTypeIfMissing(processedList, AddressItem.AddressType.HOME)
		addAddressTypeIfMissing(processedList, AddressItem.AddressType.WORK)
		processedList.sort()
		return processedList
	}

	/**
	 * Linear scan that adds a placeholder only when no item has that type, so several items of one
	 * type are left as they are.
	 */
	private fun addAddressTypeIfMissing(list: MutableList<AddressItem>, type: AddressItem.AddressType) {
		var exists = false
		for (existingAddress in list) {
			if (existingAddress.addressType == type) {
				exists = true
				break
			}
		}
		if (!exists) {
			list.add(AddressItem(type))
		}
	}

	override fun addFavoriteAddress(item: AddressItem): Observable<Boolean> {
		// The request is subscribed here, not when the caller subscribes. The BehaviorSubject
		// keeps its one result, so a caller that subscribes later still gets it; it never
		// completes.
		val result = BehaviorSubject.create<Boolean>()
		api.saveFavoriteAddress(item).subscribeOn(Schedulers.computation()).subscribe(SaveFavoriteObserver(result))
		return result.observeOn(AndroidSchedulers.mainThread())
	}

	override fun updateFavoriteAddress(item: AddressItem): Observable<Boolean> {
		val result = BehaviorSubject.create<Boolean>()
		api.updateFavoriteAddress(item).subscribeOn(Schedulers.computation()).subscribe(UpdateFavoriteObserver(result))
		return result.observeOn(AndroidSchedulers.mainThread())
	}

	override fun deleteFavoriteAddress(favoriteAddressGuid: String): Observable<Boolean> {
		val result = BehaviorSubject.create<Boolean>()
		api.deleteFavoriteAddress(favoriteAddressGuid).subscribeOn(Schedulers.computation()).subscribe(DeleteFavoriteObserver(result))
		return result.observeOn(AndroidSchedulers.mainThread())
	}

	/**
	 * A non-blank string from the server counts as saved; a blank string or any error gives false.
	 */
	class SaveFavoriteObserver(private val sub: BehaviorSubject<Boolean>) : SingleObserver<String> {
		override fun onSubscribe(d: Disposable) {

		}

		override fun onSuccess(t: String) {
			if (t.isNotBlank()) {
				sub.onNext(true)
			} else {
				sub.onNext(false)
			}
		}

		override fun onError(e: Throwable) {
			sub.onNext(false)
			e.printStackTrace()
		}

	}

	/**
	 * With Retrofit's Response type, HTTP error codes arrive in onSuccess, so only 200 to 299
	 * count: 204 gives true, 404 gives false; onError covers failures with no response.
	 */
	class UpdateFavoriteObserver(private val sub: BehaviorSubject<Boolean>) : SingleObserver<Response<Void>> {
		override fun onSubscribe(d: Disposable) {

		}

		override fun onSuccess(t: Response<Void>) {
			if (t.code() >= 200 && t.code() < 300) {
				sub.onNext(true)
			} else {
				sub.onNext(false)
			}
		}

		override fun onError(e: Throwable) {
			sub.onNext(false)
			e.printStackTrace()
		}

	}

	/**
	 * Same 2xx rule as UpdateFavoriteObserver.
	 */
	class DeleteFavoriteObserver(private val sub: BehaviorSubject<Boolean>) : SingleObserver<Response<Void>> {
		override fun onSubscribe(d: Disposable) {

		}

		override fun onSuccess(t: Response<Void>) {
			if (t.code() >= 200 && t.code() < 300) {
				sub.onNext(true)
			} else {
				sub.onNext(false)
			}
		}

		override fun onError(e: Throwable) {
			sub.onNext(false)
			e.printStackTrace()
		}

	}
}
