/*
 * Sets a ServerStateRequestsService's presenter field to the given ServerStatePresenter by direct
 * assignment.
 */
package com.telnelia.whitelabelblank.push.temp.service;

public final class ServerStateRequestsServiceInjector {
    public static void injectPresenter(ServerStateRequestsService instance, ServerStatePresenter presenter) {
        instance.presenter = presenter;
    }
}
