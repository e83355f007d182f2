/*
 * Displays a fixed list of phone entries in a RecyclerView, showing each number with an icon
 * chosen by its type and passing taps to a listener. onCreateViewHolder inflates one row layout
 * into a PhoneViewHolder, onBindViewHolder fills that row, and a row click hands the row's phone
 * string to OnPhoneClickListener.
 */
package com.telnelia.whitelabelblank.contactus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import ua.com.evos.taxi7979.R

class PhonesAdapter(
    private val phones: List<PhonesItem>,
    private val listener: OnPhoneClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = phones.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder ignores viewType and only ever returns
        // PhoneViewHolder instances.
        val phoneHolder = holder as PhoneViewHolder
        phoneHolder.valueView.text = phones[position].phone
        // Dispatcher rows get the dispatcher button image and techsupport rows get the support
        // one, with Glide loading the drawable resource into the ImageView.
        if (phones[position].type == PhonesItem.PhoneType.dispatcher) {
            Glide.with(phoneHolder.logoView.context)
                .load(R.drawable.dispatcher_call_button).into(phoneHolder.logoView)
        } else if (phones[position].type == PhonesItem.PhoneType.techsupport) {
            Glide.with(phoneHolder.logoView.context)
                .load(R.drawable.support_call_button).into(phoneHolder.logoView)
        }
        // The click listener is set again on each bind, so it uses the position from the most
        // recent bind.
        holder.itemView.setOnClickListener {
            dispatchPhoneClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_view_contact_us_phone, parent,
            false
        )
        return PhoneViewHolder(view)
    }

    inner class PhoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.ivLogoContactUs)
        val valueView: TextView = itemView.findViewById(R.id.tvValueContactUs)
    }

    private fun dispatchPhoneClick(position: Int, view: View) {
        listener.onPhoneSelected(phones[position].phone)
    }

    /**
     * The host implements this to react to a chosen number, and it receives only the phone string,
     * not the whole item.
     */
    interface OnPhoneClickListener {
        fun onPhoneSelected(phone: String)
    }
}
