package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.network.errors.ErrorStream;

import g.a.a;

/**
 * Supplies the ErrorStream from WebOrdersModule.getErrorSource. NetworkResponseFactory supplies
 * the ErrorSink from the same module.
 */
public final class NetworkResultFactory implements a<ErrorStream> {
    private final WebOrdersModule module;

    public NetworkResultFactory(WebOrdersModule webOrdersModule) {
        this.module = webOrdersModule;
    }

    public static NetworkResultFactory create(WebOrdersModule webOrdersModule) {
        return new NetworkResultFactory(webOrdersModule);
    }

    public static ErrorStream provide(WebOrdersModule webOrdersModule) {
        ErrorStream errorStream = webOrdersModule.getErrorSource();
        e.a.b_2.d(errorStream);
        return errorStream;
    }

    @Override
    public ErrorStream get() {
        return provide(this.module);
    }
}
