/*
 * Binds order rows in a RecyclerView using the active-orders layout, adding status-dependent parts
 * to what BaseOrdersAdapter binds. The base onBindViewHolder calls bindOrder first and then fills
 * route, time and payment icon, so this class only handles the progress indicator, car
 * description, price, start countdown and tap action. onCreateViewHolder always builds an
 * ActiveOrderViewHolder, which is why each bind helper can cast the base holder back to it. Taps
 * are routed to the MainView given in the constructor.
 */
package com.telnelia.whitelabelblank.allorders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.Order.ExecutionStatus
import com.telnelia.whitelabelblank.mvp.main.MainNavigator.Screen
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import ua.com.evos.taxi7979.R

class ActiveOrdersAdapter(orders: List<Order>, private val listener: MainView) : BaseOrdersAdapter(orders){

    /**
     * Looks up the extra views once per inflated row; RecyclerView reuses holders, so every bind
     * step sets each view's state in both branches.
     */
    inner class ActiveOrderViewHolder(itemView: View) : BaseOrderViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.item_fragment_all_orders_progressBar)
        val futureOrderIcon: ImageView = itemView.findViewById(R.id.item_fragment_all_orders_futureOrderIcon)
        val carInfoIcon: ImageView = itemView.findViewById(R.id.item_fragment_all_orders_carInfoIcon)
        val carInfoText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_carInfoText)
        val priceText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_price_text)
        val timeToStartText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_timeToStartCarSearchText)
    }

    /**
     * Whole minutes from the car search start to completionTime, truncated by integer division:
     * times 150,000 ms apart give 2.
     */
    private fun minutesUntilStart(order: Order): Long =
            (order.completionTime!!.millis - order.carSearchStartTime.millis) / (1000 * 60)

    /**
     * Statuses treated as in progress; any other status, including WaitingCarSearch, shows the
     * future-order icon instead.
     */
    private fun isActive(order: Order): Boolean {
        return order.executionStatus == ExecutionStatus.SearchesForCar ||
                order.executionStatus == ExecutionStatus.Running ||
                order.executionStatus == ExecutionStatus.CarFound
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space, so swapping them does not shift the row
     * layout.
     */
    private fun bindProgress(holder: BaseOrderViewHolder, order: Order) {
        val activeHolder = holder as ActiveOrderViewHolder
        if(isActive(order)){
            activeHolder.progressBar.visibility = View.VISIBLE
            activeHolder.futureOrderIcon.visibility = View.INVISIBLE
        } else {
            activeHolder.progressBar.visibility = View.INVISIBLE
            activeHolder.futureOrderIcon.visibility = View.VISIBLE
        }
    }

    private fun bindCarInfo(holder: BaseOrderViewHolder, order: Order) {
        val activeHolder = holder as ActiveOrderViewHolder

        // TextUtils.isEmpty is true for null as well as an empty string, so both cases hide the
        // icon and text together.
        if(TextUtils.isEmpty(order.carDescription)){
            activeHolder.carInfoIcon.visibility = View.GONE
            activeHolder.carInfoText.visibility = View.GONE
        } else {
            activeHolder.carInfoIcon.visibility = View.VISIBLE
            activeHolder.carInfoText.visibility = View.VISIBLE
            activeHolder.carInfoText.text = order.carDescription
        }

    }

    private fun bindTimeToStart(holder: BaseOrderViewHolder, order: Order) {
        val activeHolder = holder as ActiveOrderViewHolder

        // Only orders waiting for the car search call minutesUntilStart, which needs
        // completionTime.
        if(order.executionStatus == ExecutionStatus.WaitingCarSearch){
            val format = activeHolder.timeToStartText.context.getString(R.string.fragment_all_orders_timToStart)
            val time = String.format(format, minutesUntilStart(order))
            activeHolder.timeToStartText.text = time
            activeHolder.timeToStartText.visibility = View.VISIBLE
        } else {
            // Clearing the text as well as hiding it stops a recycled row from keeping an older
            // countdown.
            activeHolder.timeToStartText.text = ""
            activeHolder.timeToStartText.visibility = View.GONE
        }

    }

    override fun bindOrder(holder: BaseOrderViewHolder, order: Order) {
        bindProgress(holder, order)
        bindCarInfo(holder, order)
        bindTimeToStart(holder, order)

        val activeHolder = holder as ActiveOrderViewHolder
        // The price goes through a localized format string resource with order.price as its one
        // argument.
        val priceFormatter = activeHolder.priceText.context.getString(R.string.general_cash_name_formatter)
        activeHolder.priceText.text = String.format(priceFormatter, order.price)


        // The listener captures this order, and rebinding the row replaces it. Running and
        // CarFound open the MyOrders screen for the order; every other status opens the
        // looking-for-car screen.
        activeHolder.itemView.setOnClickListener { view: View ->
            when (order.executionStatus) {
                ExecutionStatus.Running,
                ExecutionStatus.CarFound -> listener.showScreenWithTitle(order.orderUid, Screen.MyOrders)
                else -> listener.showLookingForCar(order.orderUid)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_fragment_all_orders_active
                , parent, false)
        return ActiveOrderViewHolder(view)
    }


}
