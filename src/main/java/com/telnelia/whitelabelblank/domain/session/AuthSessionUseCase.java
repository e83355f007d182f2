package com.telnelia.whitelabelblank.domain.session;

/**
 * Reports a rooted or emulated device for the logged-in user; see CrashlyticsIntegrityCheck.
 */
public interface AuthSessionUseCase {
    void reportIntegrity();
}
