/*
 * Builds the outer contact list with one row per phone type, and each row holds its own nested
 * list of numbers. The constructor splits the incoming PhonesItem list into a dispatcher group and
 * a tech support group and skips empty ones. Binding gives each row a header, a
 * PhoneNumbersAdapter with the matching icon, a divider and a layout manager. Number taps come
 * back through this adapter, which relays them to the fragment's callback.
 */
package com.telnelia.whitelabelblank.contactus2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.ui.decoration.ListDividerDecoration

import ua.com.evos.taxi7979.R

class PhoneGroupsAdapter(
    private val phones: List<PhonesItem>,
    private val callback: PhoneGroupClickListener,
) : RecyclerView.Adapter<PhoneGroupsAdapter.PhoneGroupViewHolder>(), PhoneNumbersAdapter.PhoneNumberClickListener {

    private val items = mutableListOf<PhoneGeneralItem>()
    private lateinit var context: Context

    /**
     * The order of these calls sets the row order, with dispatcher first and tech support second.
     * For example, phones of types dispatcher A, techsupport B and dispatcher C give two rows:
     * dispatcher [A, C], then techsupport [B]. Phones of any other type appear in no row.
     */
    init {
        addDispatcherGroup()
        addTechSupportGroup()
    }

    private fun addDispatcherGroup() {
        val phoneType = PhonesItem.PhoneType.dispatcher
        val phones = getPhonesOfType(phoneType)
        if (phones.isNotEmpty()) {
            items.add(PhoneGeneralItem(phoneType, phones))
        }
    }

    private fun addTechSupportGroup() {
        val phoneType = PhonesItem.PhoneType.techsupport
        val phones = getPhonesOfType(phoneType)
        if (phones.isNotEmpty()) {
            items.add(PhoneGeneralItem(phoneType, phones))
        }
    }

    private fun getPhonesOfType(type: PhonesItem.PhoneType): MutableList<String> {
        // Keeps matching entries in their input order and returns only their number strings.
        return phones.filter { it.type == type }.map { item -> item.phone }.toMutableList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneGroupViewHolder {
        // Stored for onBindViewHolder, which RecyclerView calls only after at least one holder has
        // been created.
        context = parent.context
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_view_contact_us_phone_general, parent, false)
        return PhoneGroupViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PhoneGroupViewHolder, position: Int) {
        when (items[position].type) {
            PhonesItem.PhoneType.dispatcher -> {
                holder.header.text = context.getString(R.string.call_to_dispatcher)
                holder.phoneList.adapter = PhoneNumbersAdapter(
                    imageResId = R.drawable.dispatcher_call_button,
                    phones = items[position].phones,
                    callback = this
                )
            }
            PhonesItem.PhoneType.techsupport -> {
                holder.header.text = context.getString(R.string.call_tech_support)
                holder.phoneList.adapter = PhoneNumbersAdapter(
                    imageResId = R.drawable.support_call_button,
                    phones = items[position].phones,
                    callback = this
                )
            }
            else -> Unit
        }
        val divider = ListDividerDecoration(context, 20f, 20f)
        // A recycled holder is rebound many times, so the divider is added only when none exists
        // to keep dividers from stacking.
        if (holder.phoneList.itemDecorationCount == 0) holder.phoneList.addItemDecoration(divider)
        holder.phoneList.layoutManager = LinearLayoutManager(context)
    }

    override fun onPhoneClick(phone: String) {
        callback.onPhoneClick(phone)
    }

    inner class PhoneGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: TextView = itemView.findViewById(R.id.tvHeader)
        val phoneList: RecyclerView = itemView.findViewById(R.id.rvPhoneGeneral)
    }

    private data class PhoneGeneralItem(val type: PhonesItem.PhoneType, val phones: List<String>)

    interface PhoneGroupClickListener {
        fun onPhoneClick(phone: String)
    }
}
