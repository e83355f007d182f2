/*
 * Wipes a user's session in a fixed order. It clears cached orders, resets the draft order,
 * re-runs app init, then clears the user session and pending notifications.
 */
package com.telnelia.whitelabelblank.domain.session.impl;

import com.telnelia.whitelabelblank.notifications.PendingNotifications;
import com.telnelia.whitelabelblank.domain.restart.AppRestarter;
import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.user.UserSession;

public class SessionCleanerImpl implements SessionCleaner {
    private final DraftOrderModel orderStore;
    private final OrderRepository orderCache;
    private final AppRestarter restarter;
    private final UserSession session;
    private final PendingNotifications cacheClearer;

    public SessionCleanerImpl(UserSession userSession, 
                            DraftOrderModel draftOrderModel, 
                            OrderRepository orderRepo, 
                            AppRestarter appRestarter, 
                            PendingNotifications notificationHandler) {
        this.session = userSession;
        this.orderStore = draftOrderModel;
        this.orderCache = orderRepo;
        this.restarter = appRestarter;
        this.cacheClearer = notificationHandler;
    }

    @Override
    public void clearSession() {
        // The calls run in the order written. restart() runs before session.clear(), so
        // application init still sees the old session data, and the session and pending
        // notifications are emptied only after init has run. Moving restart() to the end would
        // make init run against an already cleared session.
        orderCache.clear();
        orderStore.reset();
        restarter.restart();
        session.clear();
        cacheClearer.clear();
    }
}
