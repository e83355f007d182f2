/*
 * Gathers address suggestions from favorites, recents, server street autocomplete and house-number
 * autocomplete, and turns them into AddressPoint lists for the UI. getSuggestions merges favorites
 * with recents. searchSuggestions chains a street search with a house search for one chosen street
 * and collects both results in one list. The local filters share one rule: the query is lowercased
 * and has its dots removed. Points with a house number then match by number prefix, and other
 * points match by a substring of their address text.
 */
package com.telnelia.whitelabelblank.address.suggest.impl

import android.annotation.SuppressLint
import com.telnelia.whitelabelblank.favorites.FavoritesRepository
import com.telnelia.whitelabelblank.address.suggest.AddressSuggestions
import com.telnelia.whitelabelblank.address.suggest.HouseAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.RecentAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.ServerAddressUseCase
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.view.address.AddressPoint
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressSuggestionRepository(
    private val favoriteUseCase: FavoritesRepository,
    private val recentUseCase: RecentAddressUseCase,
    private val serverUseCase: ServerAddressUseCase,
    private val houseUseCase: HouseAddressUseCase
) : AddressSuggestions {

    override fun getSuggestions(): Observable<List<AddressPoint>> {
        // combineLatest emits only after both sources have emitted; each later favorites emission
        // is paired with the single recents list, and favorites always come first.
        return Observable.combineLatest<List<AddressItem>, List<Address>, List<AddressPoint>>(
            getFavorites(), getRecents().toObservable(),
            { favs, recents ->
                mutableListOf<AddressPoint>().apply {
                    addAll(favs.toPointsWithAddress())
                    addAll(recents.toAddressItems(AddressItem.AddressType.RECENT).toPoints())
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun searchSuggestions(searchText: String, filterText: String): Observable<List<AddressPoint>> {
        // This list is filled in two steps, first with server matches in flatMap and then with
        // house matches in map, and it is returned as the emitted value.
        val result = mutableListOf<AddressPoint>()
        return fetchServerAutocomplete(searchText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .flatMap { response ->
                result.addAll(response.toAddressItems(AddressItem.AddressType.SERVER).toPoints()
                    .filterByQuery(filterText))
                val searchTextLower = searchText.toLowerCase()

                // Prefer the valid address whose name equals the typed text, else the first valid one
                val typedStreet = response.firstOrNull {
                    // Example: for the search text "Main" with results [Mainstreet, Main], "Main"
                    // is chosen if it is valid; if no valid name equals the text, the first valid
                    // result is used.
                    Address.isValid(it) && searchTextLower == it.name?.toLowerCase()
                } ?: response.firstOrNull { Address.isValid(it) }

                // With an empty filter, an empty list is emitted instead, so map still runs and
                // the result holds only the server matches.
                if (typedStreet != null && filterText.isNotEmpty())
                    fetchHouseAutocomplete(typedStreet)
                else Observable.fromArray(emptyList<Address>())
            }
            .map { response ->
                result.addAll(response.toAddressItems(AddressItem.AddressType.SERVER).toPoints()
                    .filterByQuery(filterText))
                return@map result
            }
    }

    override fun filterPoints(points: List<AddressPoint>, filterText: String): List<AddressPoint> {
        filterText.trim().apply {
            // Example: "ab " trims to length 2, below the default of 3, so the points are returned
            // unfiltered.
            if (filterText.trim().length < getMinFilterLength()) {
                return points
            }

            val filteredList = mutableListOf<AddressPoint>()

            // This is empty only when the trimmed text is made of dots and spaces, such as "...",
            // which sends it to the fallback branch below.
            val queryPreprocessed = preprocessText(filterText)
            val textQuery = filterText.longestWord()
            if (queryPreprocessed.isNotEmpty()) {
                filteredList.filterByText(points, queryPreprocessed)
            } else {
                points.forEach { address ->
                    if (address.point.address.toString().toLowerCase().contains(textQuery)
                        || address.point.alias?.toLowerCase()?.contains(textQuery) == true
                    ) {
                        filteredList.add(address)
                    }
                }
            }
            return filteredList
        }
    }

    override fun getStreetSuggestions(street: Address): Observable<List<AddressPoint>> {
        // House results are converted as they come, with no text filtering.
        return fetchHouseAutocomplete(street)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> mutableListOf<AddressPoint>()
                .also { it.addAll(response.toAddressItems(AddressItem.AddressType.SERVER).toPoints()) } }
    }

    private fun fetchServerAutocomplete(text: String): Observable<List<Address>> {
        return serverUseCase.getAutocomplete(text).toObservable()
    }

    private fun fetchHouseAutocomplete(street: Address): Observable<List<Address>> {
        return houseUseCase.getAutocomplete(street).toObservable()
    }

    fun getFavorites(): Observable<List<AddressItem>> {
        return favoriteUseCase.getFavoriteAddresses()
    }

    fun getRecents(): Single<List<Address>> {
        return recentUseCase.recents
    }

    private fun List<Address>.toAddressItems(type: AddressItem.AddressType): List<AddressItem> {
        return map { AddressItem(type, it) }
    }

    @SuppressLint("DefaultLocale")
    private fun preprocessText(text: String): String {
        // Example: "Ave. 5" becomes "ave 5".
        return text.toLowerCase().replace(".", "").trim()
    }

    private fun String.longestWord(): String {
        // split always returns at least one element, so maxBy is never null here; on ties the
        // first longest word wins.
        return this.split(" ").maxBy { it.length }?.toLowerCase()!!
    }

    @SuppressLint("DefaultLocale")
    private fun MutableList<AddressPoint>.filterByText(list: List<AddressPoint>, query: String) {
        list.forEach {
            // Addresses with a house number match by number prefix, others by substring
            if (it.point.address?.number != null) {
                // Example: the query "12" matches the numbers 12, 12a and 120, but not 212.
                if (it.point.address!!.number!!.toString().toLowerCase().startsWith(query)) add(it)
            } else if (it.point.address.toString().toLowerCase().contains(query)) add(it)
        }
    }

    /**
     * An empty preprocessed query keeps every point.
     */
    private fun List<AddressPoint>.filterByQuery(query: String): List<AddressPoint> {
        val result = mutableListOf<AddressPoint>()
        val queryPreprocessed = preprocessText(query)
        if (queryPreprocessed.isNotEmpty()) {
            result.filterByText(this, queryPreprocessed)
        } else {
            result.addAll(this)
        }
        return result
    }

    private fun List<AddressItem>.toPoints(): List<AddressPoint> {
        return map { AddressPoint(it) }
    }

    private fun List<AddressItem>.toPointsWithAddress(): List<AddressPoint> {
        val result = mutableListOf<AddressPoint>()
        forEach { point ->
            if (point.alias != null || point.address?.name != null)
                result.add(AddressPoint(point))
        }
        return result
    }
}
