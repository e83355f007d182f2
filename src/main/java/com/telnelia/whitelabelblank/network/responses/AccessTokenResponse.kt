/*
 * Holds an access token, readable as either accessToken or token.
 */
package com.telnelia.whitelabelblank.network.responses

data class AccessTokenResponse(val accessToken: String = "") {
    val token get() = accessToken
}
