/*
 * Base fragment that mirrors BaseActivity's subscription handling: a single CompositeDisposable is
 * filled by addDisposable or by bindDisposables on each resume, cleared on pause and disposed on
 * destroy. Subclasses set up views in initViews, called from onViewCreated once the view exists.
 */
package com.telnelia.whitelabelblank.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.telnelia.whitelabelblank.common.lifecycle.DisposableHost
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment(), DisposableHost {

    private val disposables: CompositeDisposable = CompositeDisposable()

    protected open fun initViews(view: View) {}

    open fun bindDisposables(cd: CompositeDisposable) {}

    /**
     * Pops the host activity's fragment back stack; requireActivity throws if the fragment is not
     * attached.
     */
    protected fun goBack() {
        requireActivity().supportFragmentManager
                .popBackStack()
    }

    protected fun logMessage(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        logMessage("_onAttach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)

    }

    override fun onResume() {
        super.onResume()

        bindDisposables(disposables)

        logMessage("_onResume")
    }

    override fun onPause() {
        super.onPause()

        // Clearing instead of disposing lets the next onResume rebind subscriptions into the same
        // container.
        disposables.clear()

        logMessage("_onPause")
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()

        logMessage("_onDestroy")
    }
}
