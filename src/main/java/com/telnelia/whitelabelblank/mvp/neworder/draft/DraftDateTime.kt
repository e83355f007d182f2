package com.telnelia.whitelabelblank.mvp.neworder.draft

import org.joda.time.DateTime

/**
 * A cleared value means as soon as possible, and then dateTime is null.
 */
data class DraftDateTime(val dateTime: DateTime?, val cleared: Boolean) {
    val isAsap get() = cleared
    val time get() = dateTime
}
