package com.telnelia.whitelabelblank.push.temp.service;

/**
 * Stores the given presenter reference in the service's presenter field.
 */
public final class ServerStateRequestsServiceInjector {
    public static void injectRequestClient(ServerStateRequestsService instance, ServerStatePresenter requestClient) {
        instance.presenter = requestClient;
    }
}
