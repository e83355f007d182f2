/*
 * Carries a request body with a numeric rating and a comment, serialised under rating and
 * rating_comment. Equality and hashing use both fields.
 */
package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

class RateOrderRequest(
    @field:SerializedName("rating") private val rating: Int,
    @field:SerializedName("rating_comment") private val ratingComment: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RateOrderRequest) return false

        if (rating != other.rating) return false
        if (ratingComment != other.ratingComment) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the rating itself, e.g. rating 5 gives 5 * 31 plus the comment's
        // hash.
        var result = rating
        result = 31 * result + ratingComment.hashCode()
        return result
    }

    override fun toString(): String {
        return "RateOrderRequest(rating=$rating, ratingComment=$ratingComment)"
    }
}
