/*
 * Base activity that sets its content from the subclass's ViewBinding, then runs initViews and
 * initData in that order during onCreate. It keeps one CompositeDisposable: subscriptions come in
 * through addDisposable or bindDisposables on every resume, are cleared on pause and are disposed
 * for good on destroy.
 */
package com.telnelia.whitelabelblank.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.telnelia.whitelabelblank.common.lifecycle.DisposableHost
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity(), DisposableHost {

    private val disposables: CompositeDisposable = CompositeDisposable()

    protected abstract fun getLayout(): ViewBinding
    protected open fun initViews() {}
    protected open fun initData() {}

    open fun bindDisposables(cd: CompositeDisposable) {}

    protected fun logMessage(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logMessage("_OnCreate")
        // getLayout is called once here, and the views must exist before initViews runs.
        setContentView(getLayout().root)

        initViews()
        initData()

    }

    override fun onDestroy() {
        // Unlike clear, dispose makes any Disposable added afterwards be disposed at once.
        disposables.dispose()
        super.onDestroy()

        logMessage("_onDestroy")
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the current subscriptions but keeps the container usable, so the next
        // onResume can add to it again.
        disposables.clear()

        logMessage("_onPause")
    }

    override fun onResume() {
        super.onResume()

        bindDisposables(disposables)

        logMessage("_onResume")
    }
}
