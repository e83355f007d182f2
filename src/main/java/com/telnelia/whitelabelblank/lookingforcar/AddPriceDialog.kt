package com.telnelia.whitelabelblank.lookingforcar

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialogs.ResourceErrorDialog
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.order.service.AddPriceChanger
import com.telnelia.whitelabelblank.view.price.PricePresenter
import com.telnelia.whitelabelblank.view.price.PriceSelector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * Raises the price of an order that is still looking for a car. The selector starts at the
 * order's price; OK sends the cost added here and closes the dialog.
 */
class AddPriceDialog : AppCompatDialogFragment() {

    var orderUid: String? = null

    private var changeCostAllowed = true

    private var request: Disposable? = null

    /**
     * Works on priceModel, which must be the same instance.
     */
    @Inject
    internal lateinit var presenter: PricePresenter

    @Inject
    lateinit var priceModel: PriceSelector.PriceModel

    @Inject
    lateinit var orders: OrderRepository

    @Inject
    lateinit var addPriceChanger: AddPriceChanger

    /**
     * Only an order whose cost may change can be raised. changeCostNotAllowedReason holds the
     * reason it may not, which OrderPriceView already shows instead of opening this dialog.
     */
    fun setPriceInfo(changeCostAllowed: Boolean, changeCostNotAllowedReason: Int) {
        this.changeCostAllowed = changeCostAllowed
    }

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).mainActivityComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val uid = orderUid!!
        priceModel.setPrice(orders.getOrder(uid)!!.price)
        presenter.setOrderId(uid)
        val view = inflater.inflate(R.layout.dialog_add_price, container, false)
        val selector = view.findViewById<PriceSelector>(R.id.addPriceSelector)
        selector.presenter = presenter
        selector.changeCostAllowed = changeCostAllowed
        view.findViewById<View>(R.id.addPriceOk).setOnClickListener { onOkClick(uid) }
        return view
    }

    private fun onOkClick(uid: String) {
        request?.dispose()
        request = addPriceChanger.changeAddPrice(uid, priceModel.getAdditionalCostObservable().value!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dismiss() }, {
                ResourceErrorDialog(R.string.error_try_again).show(parentFragmentManager, null)
                dismiss()
            })
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
