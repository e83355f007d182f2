/*
 * Single-method contract for wiping a user's session state, implemented by SessionCleanerImpl.
 */
package com.telnelia.whitelabelblank.domain.session;

public interface SessionCleaner {
    void clearSession();
}
