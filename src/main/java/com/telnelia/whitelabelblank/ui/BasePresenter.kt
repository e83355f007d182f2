/*
 * Holds a view from attachView until detachView; hasView tells whether one is attached.
 */
package com.telnelia.whitelabelblank.ui

abstract class BasePresenter<V> {

    var view: V? = null
        private set

    fun hasView(): Boolean = view != null

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        this.view = null
    }
}
