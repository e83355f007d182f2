/*
 * Gson reads an error body's "Id" field; errorCode and toString expose that number.
 */
package com.telnelia.whitelabelblank.network

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(@SerializedName("Id") val id : Int = 0) {
    val errorCode get() = id
    override fun toString() = "ErrorBody(id=$id)"
}
