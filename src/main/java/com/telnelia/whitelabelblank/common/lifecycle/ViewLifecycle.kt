package com.telnelia.whitelabelblank.common.lifecycle

/**
 * Start and stop hooks. Work begun in onStart should be ended in onStop.
 */
interface ViewLifecycle {

    fun onStart()
    fun onStop()
}
