/*
 * Fills five fields of a WLFirebaseService, one per static method, each by assigning the given
 * object directly with no checks. The methods don't depend on one another, so their order doesn't
 * matter, but a field keeps its earlier value until its own method runs. Parameter and field names
 * differ: the UserSession goes into sessionInfoModel and the OrderRepository into model.
 */
package com.telnelia.whitelabelblank.push.fcm;

import com.telnelia.whitelabelblank.events.broadcast.PushBroadcaster;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.notifications.PushHandler;
import com.telnelia.whitelabelblank.order.service.OrderLoader;

public final class WLFirebaseServiceInjector {
    public static void injectLoadOrderInfoUseCase(WLFirebaseService instance, OrderLoader loadOrderInfoUseCase) {
        instance.loadOrderInfoUseCase = loadOrderInfoUseCase;
    }

    public static void injectModel(WLFirebaseService instance, OrderRepository model) {
        instance.model = model;
    }

    public static void injectNotifyUserUseCase(WLFirebaseService instance, PushHandler notifyUserUseCase) {
        instance.notifyUserUseCase = notifyUserUseCase;
    }

    public static void injectPushBroadcaster(WLFirebaseService instance, PushBroadcaster pushBroadcaster) {
        instance.pushBroadcaster = pushBroadcaster;
    }

    public static void injectUserSession(WLFirebaseService instance, UserSession sessionModel) {
        instance.sessionInfoModel = sessionModel;
    }
}
