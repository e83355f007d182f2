/*
 * Binds history orders to rows that show the formatted price and a menu button, on top of
 * BaseOrdersAdapter, which receives the list. Tapping a row opens the order's details through
 * MainView. The menu button opens a PopupMenu whose items call MainView for return or repeat
 * trips, or call MenuCallback for deletion. The last menu shown is kept so that dismissPopupMenu,
 * called by the fragment, can close it.
 */
package com.telnelia.whitelabelblank.allorders

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import ua.com.evos.taxi7979.R

class HistoryOrdersAdapter : BaseOrdersAdapter {
    private val listener: MainView
    private val menuCallBack: MenuCallback
    /**
     * Holds only the most recently opened menu, and is null until a menu button is tapped.
     */
    private var popupMenu: PopupMenu? = null

    constructor(data: List<Order>, listener: MainView, menuCallBack: MenuCallback) : super(data) {
        this.listener = listener
        this.menuCallBack = menuCallBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOrdersAdapter.BaseOrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fragment_all_orders_history, parent, false)
        return ViewHolder(view)
    }

    override fun bindOrder(holder: BaseOrdersAdapter.BaseOrderViewHolder, order: Order) {
        val viewHolder = holder as ViewHolder
        val context = viewHolder.priceText.context
        viewHolder.priceText.text = String.format(context.getString(R.string.general_cash_name_formatter), order.price)
        viewHolder.itemView.setOnClickListener { v: View? -> openOrderDetails(order, v) }
        viewHolder.menuButton.setOnClickListener { v: View? -> onMenuClick(order, v) }
    }

    private fun openOrderDetails(order: Order, v: View?) {
        listener.showScreenWithTitle(order.orderUid, MainNavigator.Screen.MyOrders)
    }

    private fun onMenuClick(order: Order, v: View?) {
        showOrderMenu(v, order.orderUid)
    }

    private fun showOrderMenu(view: View?, orderUid: String) {
        // The anchor is the tapped menu button, which the click listener supplies.
        popupMenu = PopupMenu(view!!.context, view).apply {
            menuInflater.inflate(R.menu.history_order_menu, menu)
            setOnMenuItemClickListener { item: MenuItem -> onMenuItemSelected(orderUid, item) }
            show()
        }
    }

    /**
     * Item ids not listed here do nothing. Deletion is handed to the fragment, which asks for
     * confirmation before anything is removed.
     */
    private fun onMenuItemSelected(orderUid: String, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.back_order -> listener.orderReturnTrip(orderUid)
            R.id.repeat_order -> listener.repeatOrder(orderUid)
            R.id.delete_order -> menuCallBack.onDeleteRequested(orderUid)
        }
        return false
    }

    fun dismissPopupMenu() {
        popupMenu?.dismiss()
    }

    inner class ViewHolder(itemView: View) : BaseOrdersAdapter.BaseOrderViewHolder(itemView) {
        val priceText: TextView = itemView.findViewById(R.id.item_fragment_all_orders_price_text)
        val menuButton: ImageButton = itemView.findViewById(R.id.ibMenu)
    }

    /**
     * Implemented by AllOrdersFragment, which passes itself as the third constructor argument.
     */
    fun interface MenuCallback {
        fun onDeleteRequested(orderUid: String)
    }
}
