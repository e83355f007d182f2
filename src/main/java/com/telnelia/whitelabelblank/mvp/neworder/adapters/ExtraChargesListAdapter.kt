/*
 * Shows a checkable list of extra charges for an order, mixing built-in charges (ExtraCharge,
 * keyed by an ExtraChargeType) and server-defined ones (CustomExtraCharges, keyed by a
 * CustomExtraCharge). Items arrive through ListAdapter's submitList, and ExtraChargeDiffCallback
 * decides which rows changed. On bind, each row's checkbox is wired so that a toggle first writes
 * the new state back into the item object. It then reports the change to ExtraChargeListener
 * through the method that matches the item's kind. Tapping anywhere on the row flips the checkbox
 * and runs the same path.
 */
package com.telnelia.whitelabelblank.mvp.neworder.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.databinding.ExtraChargeItemBinding
import com.telnelia.whitelabelblank.network.responses.CustomExtraCharge
import com.telnelia.whitelabelblank.utils.ExtraChargeResources
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import ua.com.evos.taxi7979.R

class ExtraChargesListAdapter(private val listener: ExtraChargeListener) :
    ListAdapter<ExtraChargesListAdapter.ExtraChargeItem, ExtraChargesListAdapter.ExtraChargeViewHolder>(
        ExtraChargeDiffCallback()
    ) {
    /**
     * Receives each checkbox change: built-in rows call onExtraChargeChecked and custom rows call
     * onCustomChargeChecked, both with the checked state already stored in the item.
     */
    interface ExtraChargeListener {
        fun onExtraChargeChecked(type: ExtraChargeType?, isChecked: Boolean)
        fun onCustomChargeChecked(type: CustomExtraCharge?, isChecked: Boolean)
    }

    /**
     * Holds the binding inflated by the latest onCreateViewHolder and is set back to null whenever
     * any row is recycled; bound rows use the binding kept in their own holder instead.
     */
    private var binding: ExtraChargeItemBinding? = null
    private fun getBinding(): ExtraChargeItemBinding {
        return binding!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraChargeViewHolder {
        binding = ExtraChargeItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ExtraChargeViewHolder(getBinding())
    }

    override fun onViewRecycled(holder: ExtraChargeViewHolder) {
        super.onViewRecycled(holder)
        binding = null
    }

    override fun onBindViewHolder(holder: ExtraChargeViewHolder, position: Int) {
        val item: ExtraChargeItem = getItem(position)
        if (item is ExtraCharge) {
            val charge: ExtraCharge = item
            holder.type = charge.type
            holder.binding.iconImage.setImageResource(charge.iconRes)
            holder.binding.titleText.setText(charge.titleRes)
            // The old listener is removed before setChecked so that restoring this item's saved
            // state on a reused row does not report a change to ExtraChargeListener.
            holder.binding.checkBox.setOnCheckedChangeListener(null)
            holder.binding.checkBox.setChecked(charge.isChecked)
            holder.binding.checkBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (charge.type == holder.type) {
                    charge.isChecked = isChecked
                    listener.onExtraChargeChecked(charge.type, charge.isChecked)
                }
            })
        } else if (item is CustomExtraCharges) {
            val charge: CustomExtraCharges = item
            // Custom rows clear the stored built-in type; their callback below does not check it.
            holder.type = null
            holder.binding.iconImage.setImageResource(charge.iconRes)
            holder.binding.titleText.setText(charge.title)
            holder.binding.checkBox.setOnCheckedChangeListener(null)
            holder.binding.checkBox.setChecked(charge.isChecked)
            holder.binding.checkBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                charge.isChecked = isChecked
                listener.onCustomChargeChecked(charge.type, charge.isChecked)
            })
        }
        // A row tap toggles the checkbox, which fires the listener set above, so row taps and
        // checkbox taps share one path.
        holder.binding.itemLayout.setOnClickListener { view -> holder.binding.checkBox.setChecked(!holder.binding.checkBox.isChecked()) }
    }

    private class ExtraChargeDiffCallback : DiffUtil.ItemCallback<ExtraChargeItem>() {
        /**
         * Two items count as the same only when they are of the same kind, share a key and have
         * the same checked state. The key is the built-in type, compared by reference, or the
         * custom charge's chargeId. A toggled item therefore counts as a different item, and mixed
         * kinds never match.
         */
        override fun areItemsTheSame(oldItem: ExtraChargeItem, newItem: ExtraChargeItem): Boolean {
            if (oldItem is ExtraCharge && newItem is ExtraCharge) {
                val oldItem1: ExtraCharge = oldItem
                val newItem1: ExtraCharge = newItem
                return oldItem1.type === newItem1.type && oldItem1.isChecked == newItem1.isChecked
            } else if (oldItem is CustomExtraCharges && newItem is CustomExtraCharges) {
                val oldItem1: CustomExtraCharges = oldItem
                val newItem1: CustomExtraCharges = newItem
                return oldItem1.type.chargeId == newItem1.type.chargeId && oldItem1.isChecked == newItem1.isChecked
            }
            return false
        }

        /**
         * Called only for pairs that areItemsTheSame matched, so comparing the key alone is enough
         * here.
         */
        override fun areContentsTheSame(
            oldItem: ExtraChargeItem,
            newItem: ExtraChargeItem
        ): Boolean {
            if (oldItem is ExtraCharge && newItem is ExtraCharge) {
                val extraCharge: ExtraCharge = oldItem
                val extraCharge1: ExtraCharge = newItem
                return extraCharge.type === extraCharge1.type
            } else if (oldItem is CustomExtraCharges && newItem is CustomExtraCharges) {
                val extraCharge: CustomExtraCharges = oldItem
                val extraCharge1: CustomExtraCharges = newItem
                return extraCharge.type.chargeId == extraCharge1.type.chargeId
            }
            return false
        }
    }

    class ExtraChargeViewHolder(val binding: ExtraChargeItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * The built-in type last bound to this row, or null for a custom row; read by the guard in
         * the checkbox callback.
         */
        var type: ExtraChargeType? = null
    }

    interface ExtraChargeItem
    /**
     * A built-in charge whose icon and title resource IDs are looked up from its type once, at
     * construction; changing type afterwards does not refresh them.
     */
    class ExtraCharge(type: ExtraChargeType, isChecked: Boolean) : ExtraChargeItem {
        var isChecked: Boolean
        var type: ExtraChargeType
        @get:DrawableRes
        val iconRes: Int

        @get:StringRes
        val titleRes: Int
        /**
         * Equal when the other object is an ExtraCharge with the same type by reference and the
         * same checked state.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj !is ExtraCharge) {
                return false
            }
            if (type !== obj.type) {
                return false
            }
            return if (isChecked != obj.isChecked) {
                false
            } else true
        }

        /**
         * Combines the type's hash with 1 when checked or 0 when not; a type hash of 10 gives 310
         * unchecked and 311 checked.
         */
        override fun hashCode(): Int {
            val prime = 31
            var result = type.hashCode()
            result = prime * result + if (isChecked) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ExtraCharge(type=$type, isChecked=$isChecked)"
        }

        /**
         * Constructor for extra charge object.
         *
         * @param type:      type of extra charge.
         */
        init {
            this.type = type
            this.isChecked = isChecked
            iconRes = ExtraChargeResources.getIconRes(this.type)
            titleRes = ExtraChargeResources.getTitleRes(this.type)
        }
    }

    /**
     * A server-defined charge, always shown with the same custom-service icon and titled with the
     * charge's own name, which may be null.
     */
    class CustomExtraCharges(type: CustomExtraCharge, isChecked: Boolean) : ExtraChargeItem {
        var isChecked: Boolean
        val type: CustomExtraCharge
        @get:DrawableRes
        val iconRes: Int
        val title: String?
        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj !is CustomExtraCharges) {
                return false
            }
            // Unlike ExtraCharge, the type here is compared with equals rather than by reference.
            if (type != obj.type) {
                return false
            }
            return if (isChecked != obj.isChecked) {
                false
            } else true
        }

        override fun hashCode(): Int {
            val prime = 31
            var result = type.hashCode()
            result = prime * result + if (isChecked) 1 else 0
            return result
        }

        override fun toString(): String {
            return "CustomExtraCharges(type=$type, isChecked=$isChecked)"
        }

        /**
         * Constructor for extra charge object.
         *
         * @param type:      type of extra charge.
         * @param isChecked: is item selected in the list.
         */
        init {
            this.type = type
            this.isChecked = isChecked
            iconRes = R.drawable.ic_custom_service
            title = this.type.chargeName
        }
    }
}
