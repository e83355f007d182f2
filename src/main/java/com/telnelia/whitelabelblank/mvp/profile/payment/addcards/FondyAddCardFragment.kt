/*
 * Collects card number, expiry and CVV, validates them with the library Card checks and submits
 * them through Cloudipsp with an Order built from bindData. Cloudipsp uses wv3DCode for any page
 * it has to show. The outcome arrives through the PayCallback methods, which show a toast where
 * needed and run successCallback or failureCallback. webViewShownListener hears only changes in
 * the web view's visibility, which are tracked through the view tag. bindData must be set before
 * retryPayment does anything, and initViews must have bound the views before a payment starts.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.util.Consumer

import com.cloudipsp.android.CloudipspWebView
import com.cloudipsp.android.Cloudipsp
import com.cloudipsp.android.Order
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.network.responses.CardBindData
import com.telnelia.whitelabelblank.utils.AutoFocusTextWatcher
import com.telnelia.whitelabelblank.utils.CardIconWatcher
import com.telnelia.whitelabelblank.utils.MaskTextWatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.math.ceil

import ua.com.evos.taxi7979.R

class FondyAddCardFragment : BaseFragment(), Cloudipsp.PayCallback {

    var successCallback: Runnable? = null

    var failureCallback: Runnable? = null

    lateinit var pbAddCard: ProgressBar

    /**
     * Receives true when wv3DCode becomes visible and false when it stops being visible.
     */
    var webViewShownListener: Consumer<Boolean>? = null

    var bindData: CardBindData? = null

    private lateinit var tvCardAddingInfo: TextView

    private lateinit var etCardNum: EditText

    private lateinit var etCardExpMM: EditText

    private lateinit var etCardExpYY: EditText

    private lateinit var etCardCVV: EditText

    private lateinit var wv3DCode: CloudipspWebView


    /**
     * Returns a filled Card, or null after marking the first failing field; errors from a previous
     * attempt are cleared first so only the current failure is shown.
     */
    private fun buildCardParams(): com.cloudipsp.android.Card? {
        etCardNum.error = null
        etCardExpMM.error = null
        etCardExpYY.error = null
        etCardCVV.error = null

        // The Card comes from its Parcelable CREATOR reading an empty Parcel and is then filled by
        // the setters. Spaces are removed from the number, so 4111 1111 1111 1111 becomes
        // 4111111111111111.
        val cardParams = com.cloudipsp.android.Card.CREATOR.createFromParcel(Parcel.obtain()).apply {
            setCardNumber(etCardNum.text.toString().replace(" ", ""))//num
            setExpireMonth(etCardExpMM.text.toString())//mm
            setExpireYear(etCardExpYY.text.toString())//yy
            setCvv(etCardCVV.text.toString())//cvv
        }

        fun showError(field: EditText, msgRes: Int) {
            field.error = requireContext().getString(msgRes)
            field.requestFocus()
        }

        // Checks run in order and stop at the first failure, so only one field gets an error and
        // focus. Month and year are each checked alone before the combined date, and a bad date is
        // shown on the year field.
        return when {
            !cardParams.isValidCardNumber() -> {
                showError(etCardNum, R.string.card_invalid_number)
                null
            }

            !cardParams.isValidExpireMonth() -> {
                showError(etCardExpMM, R.string.card_invalid_month)
                null
            }

            !cardParams.isValidExpireYear() -> {
                showError(etCardExpYY, R.string.card_invalid_year)
                null
            }

            !cardParams.isValidExpireDate() -> {
                showError(etCardExpYY, R.string.card_invalid_date)
                null
            }

            !cardParams.isValidCvv() -> {
                showError(etCardCVV, R.string.card_invalid_cvv)
                null
            }

            else -> cardParams
        }
    }

    // В теге хранится последняя известная видимость, слушатель получает только изменения
    private fun onWebViewLayoutChanged(fragment: FondyAddCardFragment) {
        val visibility = fragment.wv3DCode.visibility
        // The tag holds the Int set in initViews. Example: going from GONE to VISIBLE sends true
        // once, and later layouts while the view is still VISIBLE send nothing.
        if (fragment.wv3DCode.tag as Int != visibility) {
            fragment.wv3DCode.tag = fragment.wv3DCode.visibility
            if (fragment.wv3DCode.visibility == View.VISIBLE) {
                fragment.webViewShownListener?.accept(true)
            } else {
                fragment.webViewShownListener?.accept(false)
            }
        }
    }

    private fun startPayment(bindData: CardBindData) {

        // bringToFront puts the web view above the card inputs in its parent.
        val cloudIpsp = Cloudipsp(bindData.merchantId, wv3DCode).apply {
            wv3DCode.bringToFront()
        }

        try {

            val checkoutData = Order(
                bindData.amount,
                bindData.currency,
                bindData.orderId,
                bindData.orderDescription,
                null
            ).apply {
                // valueOf throws when language is not an Order.Lang name; that exception, like any
                // other thrown in this block, is recorded to Crashlytics and no callback runs.
                setLang(Order.Lang.valueOf(bindData.language))
                setProductId(bindData.productId)
                setMerchantData(bindData.merchantData)
                // Only the exact string Y turns a flag on; any other value turns it off.
                setPreauth(bindData.preauthFlag == "Y")
                setRequiredRecToken(bindData.recTokenFlag == "Y")
            }

            val cardParams = buildCardParams()
            // An invalid card is not submitted; instead the host activity, cast to
            // AddCartActivity, hides the card input.
            if (cardParams != null) {
                cloudIpsp.pay(cardParams, checkoutData, this)
            } else {
                (activity as AddCartActivity).hideCardInput()
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

    }

/**
 * The lint suppression covers a touch listener that does not call performClick.
 */
@SuppressLint("ClickableViewAccessibility")
private fun attachClearOnIconTouch(
    editText: EditText
) {
    editText.setOnTouchListener { view, event ->
        handleClearTouch(editText, view, event)
    }
}

    private fun handleClearTouch(
        editText: EditText,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        // Only the finger-up event is handled; every other action returns false so normal touch
        // handling goes on.
        if (motionEvent.action != MotionEvent.ACTION_UP) return false
        // The end icon sits in the right compound padding. With width 600 and compoundPaddingRight
        // 80, touches at x 520 or more count.
        val onClearIcon = motionEvent.x >= editText.width - editText.compoundPaddingRight
        if (!onClearIcon) return false

        // The text is cleared only when the field shows no error text, and it stays while a
        // non-empty error is shown. Either way the touch is consumed.
        editText.error
            ?.takeIf { it.isNotEmpty() }
            ?: editText.setText("")
        return true
    }

    override fun onResume() {
        super.onResume()

        // amount is divided by 100 and rounded up, so 150 gives 2 and 100 gives 1; without
        // bindData the text shows 1.
        val amountSum = bindData?.let { ceil(it.amount / 100.0).toInt() } ?: 1

        val string = requireContext().getString(R.string.card_adding_client_information)
        // The format string's placeholder receives the amount followed by the cash currency name.
        val finalString =
            String.format(string, amountSum.toString() + " " + requireContext().getString(R.string.view_price_selector_cash_name))

        tvCardAddingInfo.text = finalString
    }

    override fun initViews(v : View) {

        super.initViews(v);

        tvCardAddingInfo = v.findViewById(R.id.tvCardAddingInfo)
        val tvCardNum: TextView = v.findViewById(R.id.tvCardNum)
        etCardNum = v.findViewById(R.id.etCardNum)
        etCardExpMM = v.findViewById(R.id.etCardExpMM)
        etCardExpYY = v.findViewById(R.id.etCardExpYY)
        etCardCVV = v.findViewById(R.id.etCardCVV)
        wv3DCode = v.findViewById(R.id.wv3DCode)
        pbAddCard = v.findViewById(R.id.pbAddCard)

        // buildCardParams strips the spaces this mask pattern contains before validating the
        // number.
        etCardNum.addTextChangedListener(MaskTextWatcher("#### #### #### ####"))
        // Each field's maximum length for auto-focus comes from an integer resource.
        etCardNum.addTextChangedListener(
            AutoFocusTextWatcher(
                etCardNum,
                v,
                resources.getInteger(R.integer.card_mask_num_max_length)
            )
        )
        etCardNum.addTextChangedListener(CardIconWatcher(etCardNum))
        attachClearOnIconTouch(editText = etCardNum)

        etCardExpMM.addTextChangedListener(
            AutoFocusTextWatcher(
                etCardExpMM,
                v,
                resources.getInteger(R.integer.card_exp_max_length)
            )
        )
        etCardExpYY.addTextChangedListener(
            AutoFocusTextWatcher(
                etCardExpYY,
                v,
                resources.getInteger(R.integer.card_exp_max_length)
            )
        )
        etCardCVV.addTextChangedListener(
            AutoFocusTextWatcher(
                etCardCVV,
                v,
                resources.getInteger(R.integer.card_cvv_max_length)
            )
        )

        // The tag must hold an Int before the first layout pass, because onWebViewLayoutChanged
        // casts it. The listener then runs on every global layout of the view tree.
        wv3DCode.tag = wv3DCode.visibility
        wv3DCode.viewTreeObserver.addOnGlobalLayoutListener {
            onWebViewLayoutChanged(this)
        }

    }

    /**
     * Does nothing until bindData is set; otherwise it rebuilds the order and reads the current
     * field values again.
     */
    fun retryPayment() {
        bindData?.let {
            startPayment(it)
        }
    }

    /**
     * A Failure toast shows its error code and message, other known subtypes get their own text,
     * and anything else shows a generic message. failureCallback runs after every branch.
     */
    override fun onPaidFailure(exception: Cloudipsp.Exception) {
        val error = exception is Cloudipsp.Exception.Failure
        if (error) {

            val error = exception as Cloudipsp.Exception.Failure?
            Toast.makeText(
                context,
                """
                Failure: ${error!!.errorCode}
                Message: ${error.message}     
                """.trimIndent(), Toast.LENGTH_LONG
            ).show()

        } else if (exception is Cloudipsp.Exception.NetworkSecurity) {

            Toast.makeText(
                context, "Network security error: ${exception.message}", Toast.LENGTH_LONG
            ).show()

        } else if (exception is Cloudipsp.Exception.ServerInternalError) {

            Toast.makeText(
                context, "Internal server error: ${exception.message}", Toast.LENGTH_LONG
            ).show()

        } else if (exception is Cloudipsp.Exception.NetworkAccess) {

            Toast.makeText(
                context, "Network error", Toast.LENGTH_LONG
            ).show()

        } else {
            Toast.makeText(
                context, "Payment Failed", Toast.LENGTH_LONG
            ).show()
        }
        exception.printStackTrace()
        failureCallback?.run()
    }

    /**
     * Only an approved status runs successCallback; any other status shows its name in a toast and
     * runs failureCallback.
     */
    override fun onPaidProcessed(receipt: com.cloudipsp.android.Receipt) {

        if (receipt.status == com.cloudipsp.android.Receipt.Status.approved) {

            successCallback?.run()
        } else {
            Toast.makeText(
                context, """
                Process Failure: ${receipt.status.name}                
                """.trimIndent(), Toast.LENGTH_LONG
            ).show()

            failureCallback?.run()
        }
    }


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_add_card_fondy, container, false)
    }

}
