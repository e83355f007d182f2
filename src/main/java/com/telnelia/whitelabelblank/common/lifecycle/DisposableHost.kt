/*
 * Contract for an owner that collects RxJava Disposables; BaseActivity and BaseFragment implement
 * it.
 */
package com.telnelia.whitelabelblank.common.lifecycle

import io.reactivex.disposables.Disposable

interface DisposableHost {
    fun addDisposable(disposable: Disposable)
}
