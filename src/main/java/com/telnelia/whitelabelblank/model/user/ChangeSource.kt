/*
 * Exposes an observable of change signals whose item type is left open.
 */
package com.telnelia.whitelabelblank.model.user

import io.reactivex.Observable

interface ChangeSource {

	fun observeChanges(): Observable<*>

}
