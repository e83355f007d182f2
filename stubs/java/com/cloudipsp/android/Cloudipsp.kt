// Stand-in for the Fondy (Cloudipsp) payment SDK, not served here: every payment is declined unless a test sets Cloudipsp.answer.
package com.cloudipsp.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.webkit.WebView
import java.util.Calendar

class Cloudipsp(merchantId: Int, view: CloudipspWebView) {

    /** Answers on the main looper, as the SDK does after its network round trip. */
    fun pay(card: Card, order: Order, callback: PayCallback) {
        Handler(Looper.getMainLooper()).post { answer.pay(card, order, callback) }
    }

    interface PayCallback {
        fun onPaidProcessed(receipt: Receipt)
        fun onPaidFailure(exception: Exception)
    }

    open class Exception(message: String?) : java.lang.Exception(message) {
        class Failure(message: String?, @JvmField val errorCode: Int) : Exception(message)
        class NetworkSecurity(message: String?) : Exception(message)
        class ServerInternalError(message: String?) : Exception(message)
        class NetworkAccess(message: String?) : Exception(message)
    }

    fun interface Answer {
        fun pay(card: Card, order: Order, callback: PayCallback)
    }

    companion object {
        @JvmField
        val DECLINED = Answer { _, _, callback -> callback.onPaidFailure(Exception.Failure("Declined", 0)) }

        /** What pay() answers; a test may set its own and put DECLINED back after. */
        @JvmField
        var answer = DECLINED
    }
}

class CloudipspWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)

class Card private constructor() {
    private var number = ""
    private var month = ""
    private var year = ""
    private var cvv = ""

    fun setCardNumber(value: CharSequence) { number = value.toString() }
    fun setExpireMonth(value: CharSequence) { month = value.toString() }
    fun setExpireYear(value: CharSequence) { year = value.toString() }
    fun setCvv(value: CharSequence) { cvv = value.toString() }

    /** 12 to 19 digits passing the Luhn check. */
    fun isValidCardNumber() = number.matches(Regex("\\d{12,19}")) &&
            number.reversed().mapIndexed { i, c -> (c - '0') * (i % 2 + 1) }.sumOf { it / 10 + it % 10 } % 10 == 0

    fun isValidExpireMonth() = digits(month) in 1..12

    /** Two-digit (or full) year, not before this year. */
    fun isValidExpireYear() = fullYear() >= now(Calendar.YEAR)

    /** Not before this month. */
    fun isValidExpireDate() = isValidExpireMonth() && isValidExpireYear() &&
            (fullYear() > now(Calendar.YEAR) || digits(month) > now(Calendar.MONTH))

    fun isValidCvv() = cvv.matches(Regex("\\d{3,4}"))

    private fun fullYear() = digits(year).let { if (it in 0..99) it + 2000 else it }

    private fun digits(s: String) = if (s.matches(Regex("\\d{1,4}"))) s.toInt() else -1

    private fun now(field: Int) = Calendar.getInstance().get(field)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Card> {
            // This stub's creator reads nothing from the parcel and gives an empty card, unlike
            // the SDK's Card, whose creator restores the card number, expiry and CVV written to
            // the parcel.
            override fun createFromParcel(source: Parcel) = Card()
            override fun newArray(size: Int) = arrayOfNulls<Card>(size)
        }
    }
}

class Order(
    @JvmField val amount: Int,
    @JvmField val currency: String?,
    @JvmField val id: String?,
    @JvmField val description: String?,
    @JvmField val email: String?
) {
    @JvmField var lang: Lang? = null
    @JvmField var productId: String? = null
    @JvmField var merchantData: String? = null
    @JvmField var preauth = false
    @JvmField var requiredRecToken = false

    fun setLang(value: Lang) { lang = value }
    fun setProductId(value: String?) { productId = value }
    fun setMerchantData(value: String?) { merchantData = value }
    fun setPreauth(value: Boolean) { preauth = value }
    fun setRequiredRecToken(value: Boolean) { requiredRecToken = value }

    enum class Lang { ru, uk, en, lv, fr, cs, ro, it, sk, pl, es, hu, de }
}

class Receipt(@JvmField val status: Status) {
    enum class Status { created, processing, declined, approved, expired, reversed }
}
