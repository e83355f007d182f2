package com.telnelia.whitelabelblank.schedulers

import io.reactivex.Scheduler

/**
 * io()/ioThread() and mainThread()/ui() are two names for the same scheduler each.
 */
interface SchedulersProvider {
    fun io(): Scheduler
    fun ioThread(): Scheduler
    fun mainThread(): Scheduler
    fun ui(): Scheduler
}
