/*
 * Lists the numbers of one group, with each row showing the group's icon and the number text, and
 * passes the tapped number to its listener.
 */
package com.telnelia.whitelabelblank.contactus2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import ua.com.evos.taxi7979.R

class PhoneNumbersAdapter(
    @DrawableRes private val imageResId: Int,
    private val phones: List<String>,
    private val callback: PhoneNumberClickListener,
) : RecyclerView.Adapter<PhoneNumbersAdapter.PhoneNumberViewHolder>() {

    override fun getItemCount(): Int {
        return phones.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_view_contact_us_phone, parent, false)
        return PhoneNumberViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        // Every row gets the same icon, which the parent adapter chooses per group.
        holder.icon.setImageResource(imageResId)
        holder.valueText.text = phones[position]
        // The listener is reset on every bind, so a recycled row dials the number at its new
        // position rather than its old one.
        holder.itemView.setOnClickListener {
            callback.onPhoneClick(phones[position])
        }
    }

    inner class PhoneNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivLogoContactUs)
        val valueText: TextView = view.findViewById(R.id.tvValueContactUs)
    }

    /**
     * Implemented by PhoneGroupsAdapter, which forwards the clicks upward.
     */
    interface PhoneNumberClickListener {
        fun onPhoneClick(phone: String)
    }
}
