/*
 * A vertical list of order detail rows that OrderPresenter drives through the OrderView methods.
 * setFieldsToShow builds one row per field and records it in rows by field. Attaching to a window
 * attaches the presenter, which reads getOrderUid and getFieldsToShow, fills the rows through
 * setOrderData and shows or hides them with showField and hideField. Detaching releases it. Price
 * rows and OrderInfoView rows bind the whole order, while plain TextView rows get a string built
 * by textOf.
 */
package com.telnelia.whitelabelblank.view.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.utils.DateFormats
import com.telnelia.whitelabelblank.utils.ExtraChargeResources
import com.telnelia.whitelabelblank.view.order.info.OrderInfoView
import com.telnelia.whitelabelblank.view.order.info.items.CarInfoView
import com.telnelia.whitelabelblank.view.order.info.items.DriverRatingView
import com.telnelia.whitelabelblank.view.order.info.items.OrderPriceView
import com.telnelia.whitelabelblank.view.order.info.items.RatingView
import java.util.EnumMap
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * One row per field to show, in the given order, filled from the order with the uid set here.
 * The uid must be set before the list is attached to a window.
 */
class OrderDetailsList(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), OrderPresenter.OrderView {

    /**
     * Injected in init from the application's viewComponent, so it is set before setFieldsToShow
     * or any attach uses it.
     */
    @Inject
    lateinit var presenter: OrderPresenter

    private var orderUid = ""

    private var fields: List<OrderDetailsField> = emptyList()

    /**
     * EnumMap iterates in the enum's declaration order, not the order of fields, so setOrderData
     * visits rows in enum order while the layout follows the list.
     */
    private val rows = EnumMap<OrderDetailsField, View>(OrderDetailsField::class.java)

    private var listener: OrderDetailsListener? = null

    init {
        // Rows stack top to bottom in the order of the fields list.
        orientation = VERTICAL
        (context.applicationContext as MainApplication).viewComponent.inject(this)
    }

    fun setOrderUid(uid: String) {
        orderUid = uid
    }

    fun setListener(listener: OrderDetailsListener) {
        this.listener = listener
    }

    /**
     * The same list again keeps the rows. A new one rebuilds them, and an attached presenter is
     * attached again so that it re-reads the fields and pushes the order into the new rows.
     */
    fun setFieldsToShow(fields: List<OrderDetailsField>) {
        // List equality compares elements, so a different list with the same fields in the same
        // order also keeps the current rows.
        if (fields == this.fields) return
        this.fields = fields
        removeAllViews()
        rows.clear()
        fields.forEach {
            val row = createRow(it)
            rows[it] = row
            addView(row)
        }
        // Skipped while detached, since onAttachedToWindow attaches the presenter later anyway.
        if (presenter.hasView()) presenter.attach(this)
    }

    fun expand() = presenter.showFields()

    fun collapse() = presenter.hideFields()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with detachView in onDetachedFromWindow, so each window attach gives the
        // presenter this view once.
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    override fun showField(field: OrderDetailsField) {
        // A field with no row, because it is not in the current list, is ignored here and in
        // hideField.
        rows[field]?.visibility = View.VISIBLE
    }

    override fun hideField(field: OrderDetailsField) {
        rows[field]?.visibility = View.GONE
    }

    override fun getFieldsToShow(): List<OrderDetailsField> = fields

    override fun getOrderUid(): String = orderUid

    override fun setOrderData(order: Order) {
        // The first matching type wins, and a row that matches none of the three is left as it is.
        rows.forEach { (field, row) ->
            when (row) {
                is OrderPriceView -> row.bindOrder(order, presenter.getBonusError())
                is OrderInfoView -> row.setData(order)
                is TextView -> row.text = textOf(field, order)
            }
        }
    }

    /**
     * CAR_INFO and PRICE pass true to their views while the history variants do not, and any field
     * without its own view becomes a plain TextView filled by textOf.
     */
    private fun createRow(field: OrderDetailsField): View = when (field) {
        OrderDetailsField.CAR_INFO -> CarInfoView(context, true)
        OrderDetailsField.CAR_INFO_HISTORY -> CarInfoView(context)
        OrderDetailsField.DRIVER_RATING -> DriverRatingView(context)
        OrderDetailsField.PRICE -> OrderPriceView(context)
        OrderDetailsField.PRICE_HISTORY -> OrderPriceView(context, true)
        OrderDetailsField.RATING -> RatingView(context)
        else -> TextView(context)
    }

    private fun textOf(field: OrderDetailsField, order: Order): String = when (field) {
        // An order without a completion time shows the "now" text instead of a date.
        OrderDetailsField.TIME -> order.completionTime?.let { DateFormats.dateTimeFormatter.print(it) }
            ?: context.getString(R.string.general_timeNow)
        OrderDetailsField.CAR_TYPE -> context.getString(
            when (order.carOptions) {
                // Any other option, null included, shows the standard car type name.
                CarOption.WAGON -> R.string.view_car_type_nameWagon
                CarOption.MINIBUS -> R.string.view_car_type_nameMinibus
                CarOption.PREMIUM -> R.string.view_car_type_namePremium
                else -> R.string.view_car_type_nameStandart
            }
        )
        OrderDetailsField.ADDITIONAL_OPTIONS ->
            order.extraCharges.joinToString { context.getString(ExtraChargeResources.getTitleRes(it)) }
        OrderDetailsField.COMMENT -> order.comment
        // ADDRESS and ADDRESS_HISTORY
        else -> order.route.joinToString("\n")
    }

    /**
     * Implemented by OrderDetailsFragment.
     */
    interface OrderDetailsListener {
        fun showCancelOrderError()
        fun openOrderInfo(orderUid: String)
        fun openOrderChat(orderUid: String)
    }
}
