/*
 * Shows a fixed list of favourite addresses in a RecyclerView and reports the tapped item through
 * AddressSelectionCallback. Each row shows the alias, the street with its number, and an icon
 * chosen by type. HOME and WORK rows replace the alias with a localized label.
 */
package com.telnelia.whitelabelblank.address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.network.responses.AddressItem
import ua.com.evos.taxi7979.R

class AddressListAdapter(private val addresses: List<AddressItem>, private val callback: AddressSelectionCallback) :
    RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder, which always runs before any bind, so
     * bindTypeIcon can load drawables and strings.
     */
    private lateinit var context: Context

    interface AddressSelectionCallback {
        fun onAddressSelected(address: AddressItem)
    }

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val addressView: TextView = itemView.findViewById(R.id.tvAddress)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.img_logo)
    }

    private fun notifyItemSelected(item: AddressItem) {
        callback.onAddressSelected(item)
    }

    private fun bindTypeIcon(type: AddressItem.AddressType?, holder: AddressViewHolder) {
        when (type) {
            AddressItem.AddressType.HOME -> {
                holder.iconView.background = ContextCompat.getDrawable(context, R.drawable.home_icon)
                holder.titleView.text = context.getString(R.string.home)
            }

            AddressItem.AddressType.WORK -> {
                holder.iconView.background = ContextCompat.getDrawable(context, R.drawable.work_icon)
                holder.titleView.text = context.getString(R.string.work)
            }

            else -> {
                // Other types keep the alias already set in onBindViewHolder as their title.
                holder.iconView.background = ContextCompat.getDrawable(context, R.drawable.star_icon)
            }
        }
    }

    override fun onBindViewHolder(holder: AddressViewHolder, i: Int) {
        // Set first so bindTypeIcon can overwrite it for HOME and WORK.
        holder.titleView.text = addresses[i].alias
        // A missing street becomes an empty string, so a number alone shows as " 12" with a
        // leading space; with both it reads "Main St 12".
        var address = addresses[i].address?.name ?: ""
        if (addresses[i].address?.number != null) {
            address += " ${addresses[i].address?.number}"
        }
        holder.addressView.text = address
        bindTypeIcon(addresses[i].addressType, holder)
        // The click reports the item at the position this row had when it was bound.
        holder.itemView.setOnClickListener { notifyItemSelected(addresses[i]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        context = parent.context
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_favorite_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }
}
