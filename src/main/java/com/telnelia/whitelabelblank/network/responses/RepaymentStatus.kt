/*
 * Repayment progress flag, with isProcessing as a second name for it.
 */
package com.telnelia.whitelabelblank.network.responses

data class RepaymentStatus(val inProgress: Boolean = false) {
    /**
     * Returns inProgress unchanged on each read.
     */
    val isProcessing get() = inProgress
}
