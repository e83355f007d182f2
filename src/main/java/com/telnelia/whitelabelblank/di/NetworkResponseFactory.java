/*
 * Exposes the ErrorSink that WebOrdersModule.getErrorBroadcastReceiver returns, either as a
 * Provider or through the static provide. It is the ErrorSink type that MapServiceFactory takes.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.network.errors.ErrorSink;

import javax.inject.Provider;

public final class NetworkResponseFactory implements Provider<ErrorSink> {
    private final WebOrdersModule module;

    public NetworkResponseFactory(WebOrdersModule webOrdersModule) {
        this.module = webOrdersModule;
    }

    public static NetworkResponseFactory create(WebOrdersModule webOrdersModule) {
        return new NetworkResponseFactory(webOrdersModule);
    }

    public static ErrorSink provide(WebOrdersModule webOrdersModule) {
        ErrorSink errorSink = webOrdersModule.getErrorBroadcastReceiver();
        // A null ErrorSink from the module fails here with a NullPointerException.
        dagger.internal.Preconditions.checkNotNull(errorSink);
        return errorSink;
    }

    @Override
    public ErrorSink get() {
        return provide(this.module);
    }
}
