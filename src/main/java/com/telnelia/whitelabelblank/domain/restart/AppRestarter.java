/*
 * Single-method contract for re-running application startup, called by SessionCleanerImpl.
 */
package com.telnelia.whitelabelblank.domain.restart;

public interface AppRestarter {
    void restart();
}
