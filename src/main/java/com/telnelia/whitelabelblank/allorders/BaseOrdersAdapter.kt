/*
 * Base RecyclerView adapter for order lists: it sorts the orders once at construction, then on
 * each bind lets the subclass fill its own views through bindOrder before filling the route, time
 * and payment icon shared by all rows. Subclasses supply onCreateViewHolder and a holder type
 * derived from BaseOrderViewHolder. The list passed in is the one displayed, and getItemCount
 * reads its size.
 */
package com.telnelia.whitelabelblank.allorders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.utils.DateFormats
import org.joda.time.DateTime
import java.util.Collections
import ua.com.evos.taxi7979.R

abstract class BaseOrdersAdapter(private val orders: List<Order>) : RecyclerView.Adapter<BaseOrdersAdapter.BaseOrderViewHolder>() {

        init {
            // Collections.sort reorders the caller's list in place with OrderComparator, so the
            // positions used in onBindViewHolder follow that order.
            Collections.sort(orders, OrderComparator())

        }

        open inner class BaseOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val routeFromText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_routeFromText)
            val routeToText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_routeToText)
            val orderTimeText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_orderTimeText)
            val paymentTypeIcon: ImageView = itemView.findViewById(R.id.item_fragment_all_orders_paymentTypeIcon)
        }

        protected abstract fun bindOrder(holder: BaseOrderViewHolder, order: Order)

        override fun onBindViewHolder(holder: BaseOrderViewHolder, position: Int) {
            bindOrder(holder, orders[position])

            val order = orders[position]
            bindRoute(holder, order)
            bindTime(holder, order)
            bindPaymentIcon(holder, order)
        }

        private fun bindRoute(holder: BaseOrderViewHolder, order: Order) {
            // Prepaid orders show only the first route point and hide the destination; otherwise
            // the first and last points are shown, so a three-point route shows indices 0 and 2.
            if (order.isPrepaid) {
                holder.routeFromText.text = order.route[0].toString()
                holder.routeToText.visibility = View.GONE
            }
            else {
                holder.routeFromText.text = order.route[0].toString()
                holder.routeToText.text = order.route[order.route.size - 1].toString()
                // Set VISIBLE explicitly because a recycled holder may still carry GONE from a
                // prepaid order.
                holder.routeToText.visibility = View.VISIBLE
            }
        }

        private fun bindTime(holder: BaseOrderViewHolder, order: Order) {
            val completionTime = order.completionTime
            if (completionTime != null) {
                // Only today's orders get the short time format.
                val date = if (completionTime.toLocalDate() == DateTime.now().toLocalDate()) DateFormats.timeFormatter.print(completionTime) else DateFormats.dateTimeFormatter.print(
                        completionTime
                )
                holder.orderTimeText.text = date
            }
            else {
                // With no completionTime the row shows the localized "now" text instead of a date.
                holder.orderTimeText.setText(R.string.general_timeNow)
            }
        }

        private fun bindPaymentIcon(holder: BaseOrderViewHolder, order: Order) {
            // Branch order matters: CARD with corporateAccountId >= 0 is tested before plain CARD,
            // so a card order with id 0 gets the work icon and one with -1 gets the card icon.
            if (order.paymentLabel.type == PayType.OrderType.BONUS) {
                holder.paymentTypeIcon.setImageResource(R.drawable.ic_bonus)
                holder.paymentTypeIcon.visibility = View.VISIBLE
            }
            else if (order.paymentLabel.type == PayType.OrderType.CARD && order.corporateAccountId >= 0) {
                holder.paymentTypeIcon.setImageResource(R.drawable.work_button_default)
                holder.paymentTypeIcon.visibility = View.VISIBLE
            }
            else if (order.paymentLabel.type == PayType.OrderType.CARD) {
                holder.paymentTypeIcon.setImageResource(R.drawable.payment_icon_ac)
                holder.paymentTypeIcon.visibility = View.VISIBLE
            }
            else if (order.paymentLabel.type == PayType.OrderType.CORPORATE) {
                holder.paymentTypeIcon.setImageResource(R.drawable.work_button_default)
                holder.paymentTypeIcon.visibility = View.VISIBLE
            }
            else {
                // Other payment types hide the icon, which also drops a previous row's icon when
                // the holder is reused.
                holder.paymentTypeIcon.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return orders.size
        }
    }
