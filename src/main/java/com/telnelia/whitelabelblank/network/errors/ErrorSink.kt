/*
 * Gives callers one method for handing off any throwable.
 */
package com.telnelia.whitelabelblank.network.errors

interface ErrorSink {
    fun pushError(throwable: Throwable)
}
