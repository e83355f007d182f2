/*
 * Exposes the ErrorStream returned by WebOrdersModule.getErrorSource, through get() or the static
 * provide. This is the same module that NetworkResponseFactory reads its ErrorSink from.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.network.errors.ErrorStream;

import javax.inject.Provider;

public final class NetworkResultFactory implements Provider<ErrorStream> {
    private final WebOrdersModule module;

    public NetworkResultFactory(WebOrdersModule webOrdersModule) {
        this.module = webOrdersModule;
    }

    public static NetworkResultFactory create(WebOrdersModule webOrdersModule) {
        return new NetworkResultFactory(webOrdersModule);
    }

    public static ErrorStream provide(WebOrdersModule webOrdersModule) {
        ErrorStream errorStream = webOrdersModule.getErrorSource();
        // Throws a NullPointerException if the module returns null instead of an ErrorStream.
        dagger.internal.Preconditions.checkNotNull(errorStream);
        return errorStream;
    }

    @Override
    public ErrorStream get() {
        return provide(this.module);
    }
}
