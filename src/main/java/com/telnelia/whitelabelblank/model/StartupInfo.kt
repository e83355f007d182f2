package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

/**
 * Holds a Gson-filled startup reply: a url and a canWork flag that stays false when missing.
 * Private setters keep both read-only outside deserialisation.
 */
class StartupInfo {
    @field:SerializedName("url")
    var url: String? = null
        private set

    @field:SerializedName("canWork")
    var isCanWork = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartupInfo) return false

        if (url != other.url) return false
        if (isCanWork != other.isCanWork) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        // The flag contributes 1 or 0, e.g. null url and true give 1.
        result = 31 * result + if (isCanWork) 1 else 0
        return result
    }

    override fun toString(): String {
        return "StartupInfo(url=$url, isCanWork=$isCanWork)"
    }
}
