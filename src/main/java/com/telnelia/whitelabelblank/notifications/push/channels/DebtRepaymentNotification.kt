/*
 * Builds a debt repayment notice whose title and message are fixed in the constructor from a
 * numeric debt type code.
 */
package com.telnelia.whitelabelblank.notifications.push.channels

import android.content.Context
import com.telnelia.whitelabelblank.network.responses.DebtResponse
import ua.com.evos.taxi7979.R

class DebtRepaymentNotification(
        private val context: Context,
        debtTypeCode: Int
) : AppNotification(context) {

    /**
     * Each instance keeps its own texts; debtType lives in the companion object. An unknown type
     * leaves both texts empty.
     */
    private val texts = Texts()

    /**
     * This block runs after texts is initialised, because initialisers and init blocks execute in
     * declaration order; if texts were declared below it, with(texts) would see null. fromCode
     * must recognise the code, or the !! throws and construction fails.
     */
    init {
        debtType = DebtResponse.DebtType.fromCode(debtTypeCode)!!
        when (debtType) {
            DebtResponse.DebtType.Success -> with(texts) {
                title = context.getString(R.string.debt_repayment_success_title)
                message = context.getString(R.string.debt_repayment_success_message)
            }
            DebtResponse.DebtType.Failed -> with(texts) {
                title = context.getString(R.string.debt_repayment_fail_title)
                message = context.getString(R.string.debt_repayment_fail_message)
            }
            else -> Unit
        }
    }

    companion object {
        /**
         * Every construction overwrites it, so it holds the type of the most recently built
         * instance.
         */
        private lateinit var debtType: DebtResponse.DebtType
    }

    override val title
        get() = texts.title

    override val text
        get() = texts.message

    override val channelId: String
        get() = "debt_repayment"

    override val channelName: String
        get() = context.getString(R.string.debt_repayment_title)

    override val channelDescription: String
        get() = context.getString(R.string.debt_repayment_channel_description)

    private class Texts {
        var title: String = ""
        var message: String = ""
    }
}
