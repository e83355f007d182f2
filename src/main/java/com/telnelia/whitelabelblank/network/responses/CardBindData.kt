package com.telnelia.whitelabelblank.network.responses

/**
 * Fondy order data; amount is in minor units. Also travels through an intent as Gson JSON.
 */
data class CardBindData(
    val merchantId: Int,
    val amount: Int,
    val currency: String,
    val orderId: String,
    val orderDescription: String,
    val language: String,
    val productId: String,
    val merchantData: String,
    val preauthFlag: String,
    val recTokenFlag: String
)
