package com.telnelia.whitelabelblank.network.responses

data class DebtResponse(val status: Int = 0) {
    /**
     * The same codes arrive as the repayment_result push.
     */
    enum class DebtType(val code: Int) {
        Success(1), Failed(2);

        companion object {
            fun fromCode(code: Int) = values().firstOrNull { it.code == code }
        }
    }
}
