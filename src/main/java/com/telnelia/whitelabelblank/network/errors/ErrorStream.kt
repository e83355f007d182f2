package com.telnelia.whitelabelblank.network.errors

import f.a.l

interface ErrorStream {
    /**
     * Subscribers receive every throwable passed to ErrorRelay.pushError.
     */
    val errors: l<Throwable>
}
