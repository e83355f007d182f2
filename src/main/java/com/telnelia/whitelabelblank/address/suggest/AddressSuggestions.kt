package com.telnelia.whitelabelblank.address.suggest

import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.view.address.AddressPoint
import io.reactivex.Observable

interface AddressSuggestions {
    fun getSuggestions(): Observable<List<AddressPoint>>

    /**
     * searchText drives the server query; filterText only narrows the returned points.
     */
    fun searchSuggestions(
        searchText: String,
        filterText: String
    ): Observable<List<AddressPoint>>

    fun filterPoints(points: List<AddressPoint>, filterText: String): List<AddressPoint>

    /**
     * Returns house-level suggestions for one street.
     */
    fun getStreetSuggestions(street: Address): Observable<List<AddressPoint>>

    /**
     * Minimum trimmed length of `filterText` for [filterPoints] to filter the points;
     * shorter text returns them unchanged.
     *
     * @return minimum query length, 3 by default
     */
    fun getMinFilterLength(): Int = 3
}
