/*
 * Represents a corporate account with a fixed id and an editable name. Ordering uses the id alone,
 * so two accounts with equal ids compare as 0 even when their names differ.
 */
package com.telnelia.whitelabelblank.network.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CorporateAccount(
    @SerializedName("id") val id: Int,
    @SerializedName("name") var name: String?): Serializable, Comparable<CorporateAccount>
{
    override fun compareTo(other: CorporateAccount): Int
            = compareValues(this.id, other.id)
}
