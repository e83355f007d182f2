/*
 * Supplies RxJava schedulers: io and ioThread both return the shared IO pool, while mainThread and
 * ui both return the Android main-thread scheduler.
 */
package com.telnelia.whitelabelblank.helper

import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppHelperImpl : SchedulersProvider {
    override fun io(): Scheduler = Schedulers.io()
    override fun ioThread() = io()
    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
    override fun ui() = mainThread()
}
