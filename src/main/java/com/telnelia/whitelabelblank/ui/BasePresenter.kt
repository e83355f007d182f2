package com.telnelia.whitelabelblank.ui

/**
 * Holds one view at a time. getView is null before attachView and after detachView.
 */
abstract class BasePresenter<V> {

    private var view: V? = null

    fun hasView(): Boolean = view != null

    fun getView(): V? = view

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        this.view = null
    }
}
