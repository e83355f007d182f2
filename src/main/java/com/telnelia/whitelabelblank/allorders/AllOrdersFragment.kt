/*
 * Shows the user's orders as two lists, current and history, switched by a radio group, and passes
 * deletion requests to an injected presenter. Dependencies are injected in onAttach, and views are
 * bound in onCreateView before onViewCreated wires the radio listener and the list layouts. The
 * presenter is attached in onResume and detached in onPause, so list updates reach
 * showActiveOrders and showHistoryOrders only while the fragment is resumed. Each update replaces
 * a list's adapter as a whole. Row actions go to the host activity as MainView, while deletion
 * comes back through MenuCallback for confirmation.
 */
package com.telnelia.whitelabelblank.allorders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.allorders.OrdersPresenter.OrdersView
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.ui.decoration.ListDividerDecoration
import com.telnelia.whitelabelblank.ui.dialogs.ConfirmDialog
import com.telnelia.whitelabelblank.utils.LegacyDrawableHelper
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.taxi7979.R

class AllOrdersFragment : Fragment(), OrdersView, HistoryOrdersAdapter.MenuCallback {
    @Inject lateinit var presenter: OrdersPresenter
    /**
     * The host activity must implement MainView: otherwise this stays uninitialized, and the first
     * list update throws when an adapter is built with it.
     */
    lateinit var listener: MainView
        private set
    private lateinit var activeOrdersList: RecyclerView
    private lateinit var historyOrdersList: RecyclerView
    private lateinit var orderTypeRadio: RadioGroup
    private lateinit var progressBar: ProgressBar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().applicationContext as MainApplication).allOrdersComponent.inject(this)
        if (activity is MainView) {
            listener = activity as MainView
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_all_orders, container, false)
        bindViews(view)
        return view
    }

    private fun bindViews(f: View) {
        activeOrdersList = f.findViewById(R.id.activeOrdersList)
        historyOrdersList = f.findViewById(R.id.historyOrdersList)
        orderTypeRadio = f.findViewById(R.id.orderTypeRadio)
        LegacyDrawableHelper.applyLegacyRadioGroupStyle(orderTypeRadio)
        progressBar = f.findViewById(R.id.progress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Changes made by the user, and by showActiveTab or showHistoryTab through check(), all go
        // through onOrderTypeChanged, so the visible list and the presenter's selected type stay
        // in step.
        orderTypeRadio.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int -> onOrderTypeChanged(checkedId) }
        activeOrdersList.setHasFixedSize(true)
        activeOrdersList.layoutManager = LinearLayoutManager(context)
        activeOrdersList.addItemDecoration(ListDividerDecoration(requireContext(), showLastDivider = true))
        historyOrdersList.setHasFixedSize(true)
        historyOrdersList.layoutManager = LinearLayoutManager(context)
        historyOrdersList.addItemDecoration(ListDividerDecoration(requireContext(), showLastDivider = true))
    }

    private fun onOrderTypeChanged(id: Int) {
        when (id) {
            R.id.typeCurrent -> {
                activeOrdersList.visibility = View.VISIBLE
                historyOrdersList.visibility = View.GONE
                presenter.selectActiveType()
            }
            R.id.typeHistory -> {
                activeOrdersList.visibility = View.GONE
                historyOrdersList.visibility = View.VISIBLE
                presenter.selectHistoryType()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Attaching subscribes to both order streams and starts a load whose completion hides the
        // progress bar.
        presenter.attach(this)
        Timber.w("onResume()")
    }

    override fun showHistoryOrders(orders: List<Order>) {
        // The presenter delivers these on the main thread, where runOnUiThread runs them at once.
        requireActivity().runOnUiThread { applyHistoryOrders(orders) }
    }

    override fun showActiveOrders(orders: List<Order>) {
        requireActivity().runOnUiThread { applyActiveOrders(orders) }
    }

    override fun showHistoryTab() {
        orderTypeRadio.check(R.id.typeHistory)
    }

    override fun showActiveTab() {
        orderTypeRadio.check(R.id.typeCurrent)
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    private fun applyActiveOrders(orders: List<Order>) {
        activeOrdersList.adapter = ActiveOrdersAdapter(orders, listener)
    }

    private fun applyHistoryOrders(orders: List<Order>) {
        // Without this, a popup opened from the old adapter's rows would stay on screen with
        // nothing able to close it, because dismissHistoryMenu reaches only the current adapter.
        if (historyOrdersList.adapter != null) {
            dismissHistoryMenu()
        }
        historyOrdersList.adapter = HistoryOrdersAdapter(orders, listener, this)
    }

    /**
     * Does nothing while no history list has arrived and the adapter is still null.
     */
    private fun dismissHistoryMenu() {
        (historyOrdersList.adapter as HistoryOrdersAdapter?)?.dismissPopupMenu()
    }

    override fun onDestroyView() {
        Timber.w("onDestroyView()")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.w("onDestroy()")
        super.onDestroy()
    }

    override fun onPause() {
        // The menu is closed before detaching so it cannot outlive the paused screen. Detaching
        // disposes the presenter's subscriptions, so no list updates arrive until onResume.
        dismissHistoryMenu()
        presenter.detachView()
        Timber.w("onPause()")
        super.onPause()
    }

    /**
     * Reached from the history menu's delete item. The order is deleted only through the dialog's
     * OK listener, which calls onDeleteConfirmed.
     */
    override fun onDeleteRequested(orderUid: String) {
        ConfirmDialog.create(getString(R.string.removal), getString(R.string.are_you_sure_delete_trip), getString(R.string.delete)).apply {
            setOnOkListener { onDeleteConfirmed(orderUid) }
        }.show(parentFragmentManager, null)
    }

    private fun onDeleteConfirmed(orderUid: String) {
        presenter.deleteOrder(orderUid)
    }
}
