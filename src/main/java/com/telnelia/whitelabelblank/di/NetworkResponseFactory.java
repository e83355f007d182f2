package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.network.errors.ErrorSink;

import g.a.a;

/**
 * Supplies the ErrorSink from WebOrdersModule.getErrorBroadcastReceiver. The matching ErrorStream
 * comes from NetworkResultFactory through getErrorSource.
 */
public final class NetworkResponseFactory implements a<ErrorSink> {
    private final WebOrdersModule module;

    public NetworkResponseFactory(WebOrdersModule webOrdersModule) {
        this.module = webOrdersModule;
    }

    public static NetworkResponseFactory create(WebOrdersModule webOrdersModule) {
        return new NetworkResponseFactory(webOrdersModule);
    }

    public static ErrorSink provide(WebOrdersModule webOrdersModule) {
        ErrorSink errorSink = webOrdersModule.getErrorBroadcastReceiver();
        e.a.b_2.d(errorSink);
        return errorSink;
    }

    @Override
    public ErrorSink get() {
        return provide(this.module);
    }
}
