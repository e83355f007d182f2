package com.telnelia.whitelabelblank.push.temp.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.push.temp.service.ServerStatePresenter.ServerStateView
import javax.inject.Inject

class ServerStateRequestsService : Service(), ServerStateView {

    @Inject
    lateinit var presenter: ServerStatePresenter

    private fun startNextRequest() {
        presenter.reload()
    }

    private val handler = Handler()

    /**
     * Handler() binds to the looper of the thread that creates the service. A retry replaces the
     * one still waiting, so a repeated start leaves one reload every delayMs.
     */
    override fun scheduleRetry(delayMs: Int) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            startNextRequest()
        }, delayMs.toLong())
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // The intent is null when the system restarts this sticky service
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (application as MainApplication).getPushServiceComponent().inject(this);
        // Every start command reattaches, which replaces the presenter's view and starts another
        // load; its retry replaces the one waiting.
        presenter.attach(this)
        return START_STICKY;
    }

}
