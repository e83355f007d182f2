/*
 * Static helper that asks MiscModule for a ConnectionUseCase built on a WebOrdersAPI and refuses a
 * null result with a NullPointerException.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.domain.connection.ConnectionUseCase;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

public final class CallbackFactory {
    public static ConnectionUseCase provide(MiscModule miscModule, WebOrdersAPI webOrdersAPI) {
        ConnectionUseCase connectionUseCase = miscModule.provideConnectionUseCase(webOrdersAPI);
        dagger.internal.Preconditions.checkNotNull(connectionUseCase);
        return connectionUseCase;
    }
}
