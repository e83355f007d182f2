/*
 * Backs the city list with key/name pairs and the key of the one selected city. A row's radio
 * button is checked only when its key equals the selection. Tapping either the radio button or the
 * row stores that key and redraws every row, so the previous check clears. Selection is by key, so
 * a key missing from the list leaves no row checked.
 */
package com.telnelia.whitelabelblank.mvp.city

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ua.com.evos.taxi7979.R

class CityAdapter : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    private var cities: MutableList<CityItem> = mutableListOf()
    var selectedCityId: String? = null
        private set

    private fun onRadioClicked(index: Int, view: View) {
        selectedCityId = cities[index].cityKey
        // A full refresh is needed because the previously checked row must be unchecked as well.
        notifyDataSetChanged()
    }

    private fun onRowClicked(index: Int, view: View) {
        selectedCityId = cities[index].cityKey
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CityViewHolder, index: Int) {
        holder.radioButton.isChecked = selectedCityId == cities[index].cityKey
        holder.nameView.text = cities[index].cityName
        // Listeners capture the index at bind time and are set again on every bind, so each tap
        // uses the row's current position.
        holder.radioButton.setOnClickListener { view -> onRadioClicked(index, view) }
        holder.container.setOnClickListener { view -> onRowClicked(index, view) }
    }

    inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ViewGroup>(R.id.wholeItemContainer)!!
        val nameView = itemView.findViewById<TextView>(R.id.cityName)!!
        val radioButton = itemView.findViewById<RadioButton>(R.id.cityRadioButton)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_city, parent, false)
        return CityViewHolder(view)
    }

    override fun getItemCount() = cities.size

    fun setCities(data: Map<String, String>) {
        // Rows follow the map's iteration order. This does not notify the adapter, so it must be
        // called before attaching, or before setSelectedCity, which does notify.
        cities = ArrayList(data.size)
        for ((key, value) in data.entries) {
            cities.add(CityItem(key, value))
        }
    }

    fun setSelectedCity(cityId: String) {
        selectedCityId = cityId
        notifyDataSetChanged()
    }

    private class CityItem(val cityKey: String, val cityName: String)
}
