/*
 * Declares a single no-argument clear operation for implementers to provide.
 */
package com.telnelia.whitelabelblank.notifications

interface PendingNotifications {

    fun clear()
}
