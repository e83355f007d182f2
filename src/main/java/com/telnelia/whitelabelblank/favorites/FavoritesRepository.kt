/*
 * Contract for reading favorite addresses and for adding, updating or deleting one, each as an
 * Observable; writes report success as a Boolean.
 */
package com.telnelia.whitelabelblank.favorites

import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.Observable

interface FavoritesRepository {
	fun getFavoriteAddresses(forceRefresh: Boolean = false, includeInactive: Boolean = false): Observable<List<AddressItem>>
	fun addFavoriteAddress(item: AddressItem): Observable<Boolean>
	fun updateFavoriteAddress(item: AddressItem): Observable<Boolean>
	fun deleteFavoriteAddress(favoriteAddressGuid: String): Observable<Boolean>
}
