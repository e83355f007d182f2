package com.telnelia.whitelabelblank.model.user

import f.a.l

interface ChangeSource {

	/**
	 * Observers react to each emission; the element type is left open.
	 */
	fun observeChanges(): l<*>

}
