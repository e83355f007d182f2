/*
 * A dialog fragment that lists every point of the draft order's route and lets the user pick, add
 * or delete points. RoutePresenter is attached in onStart and detached in onStop, so route updates
 * reach showRoute only while the dialog is started, and each update replaces the list adapter.
 * Picking or adding a point comes back through onAddressSelected, which publishes the address
 * through AddressCache, asks the hosting MainView to show its dialog and closes this one. Deleting
 * a point goes to the presenter, whose model then emits the shortened route.
 */
package com.telnelia.whitelabelblank.mvp.neworder.route

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.WholeRouteDialogBinding
import com.telnelia.whitelabelblank.model.order.address.Address as RoutePoint
import com.telnelia.whitelabelblank.address.AddressCache
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.network.responses.AddressItem
import ua.com.evos.taxi7979.R
import java.util.ArrayList
import javax.inject.Inject

class WholeRouteDialog : AppCompatDialogFragment(), RoutePresenter.RouteView {
    @JvmField
    @Inject
    var presenter: RoutePresenter? = null
    /**
     * Set only between onCreateView and onDestroyView; getBinding must not be called outside that
     * span.
     */
    private var binding: WholeRouteDialogBinding? = null
    /**
     * Set only when the hosting context implements MainView; otherwise applySelectedAddress skips
     * the host call.
     */
    private var hostListener: MainView? = null
    private fun getBinding(): WholeRouteDialogBinding {
        return binding!!
    }

    override fun onAddressSelected(address: AddressItem) {
        applySelectedAddress(address)
        dismiss()
    }

    fun applySelectedAddress(address: AddressItem) {
        // The address type is published before the address itself.
        AddressCache.itemTypeSubject.onNext(AddressItem.AddressType.OTHER)
        AddressCache.mapAddressSubject.onNext(address)
        hostListener?.showDialog()
    }

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication)
            .newOrderComponent.inject(this)
        // Injection runs before super.onAttach, so presenter is set before any later lifecycle
        // step uses it.
        super.onAttach(context)
        if (context is MainView) {
            hostListener = context
        }
    }

    override fun showRoute(route: List<RoutePoint>) {
        // A new adapter is built for each emitted route, so the positions captured by row
        // listeners match the list on screen.
        getBinding().routeList.setAdapter(RouteAdapter(route))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window: Window = dialog.getWindow()!!
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WholeRouteDialogBinding.inflate(getLayoutInflater(), container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        getBinding().routeList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireContext())
        getBinding().routeList.setLayoutManager(layoutManager)
        getBinding().addPointButton.setOnClickListener(View.OnClickListener { v: View? -> presenter!!.addNewPoint() })
        getBinding().closeButton.setOnClickListener(View.OnClickListener { v: View? -> dismiss() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop ties the route subscription to the started period
        // of the dialog.
        presenter!!.attachRouteView(this)
    }

    override fun onStop() {
        presenter!!.detachView()
        super.onStop()
    }

    private inner class RouteAdapter(route: List<RoutePoint>?) :
        RecyclerView.Adapter<RouteViewHolder>() {
        /**
         * The route is copied into a list owned by this adapter, so later changes to the passed
         * list do not reach it.
         */
        private val items: List<RoutePoint> = ArrayList(route!!)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
            val v: View =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_whole_route, parent, false)
            return RouteViewHolder(v)
        }

        override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
            holder.pointAddressText.setText(getItemText(position))
            holder.pointAddressText.setOnClickListener(View.OnClickListener { v: View? ->
                presenter!!.selectRoutePoint(
                    position
                )
            })
            // Picks the marker by place in the route: a lone point gets a plain dot; otherwise the
            // last point gets the end dot, the first the start dot and the rest the centre dot.
            // With three points, 0 is start, 1 is centre and 2 is end.
            if (items.size == 1) {
                holder.leftSideIcon.setImageResource(R.drawable.dot_route_icon)
            } else if (position == items.size - 1) {
                holder.leftSideIcon.setImageResource(R.drawable.dot_route_end_icon)
            } else if (position == 0) {
                holder.leftSideIcon.setImageResource(R.drawable.dot_route_start_icon)
            } else {
                holder.leftSideIcon.setImageResource(R.drawable.dot_route_center_icon)
            }
            bindDeleteButton(holder, position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun bindDeleteButton(holder: RouteViewHolder, position: Int) {
            // The first point cannot be deleted; INVISIBLE rather than GONE keeps its space so the
            // rows stay aligned.
            if (position == 0) {
                holder.deleteButton.setVisibility(View.INVISIBLE)
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE)
                holder.deleteButton.setOnClickListener(View.OnClickListener { v: View? ->
                    presenter!!.removeRoutePoint(
                        position
                    )
                })
            }
        }

        private fun getItemText(position: Int): String {
            // The row text is the route point's toString result.
            return items[position].toString()
        }
    }

    private class RouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pointAddressText: TextView =
            itemView.findViewById(R.id.item_dialog_whole_route_pointAddressText)
        val deleteButton: ImageButton =
            itemView.findViewById(R.id.item_dialog_whole_route_deleteButton)
        val leftSideIcon: ImageView =
            itemView.findViewById(R.id.item_dialog_whole_route_leftSideIcon)
    }
}
