/*
 * Sets a DebtRepaymentActivity's apiStore field to the ApiStore passed as repaymentService, by
 * direct assignment with no checks.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.repayment;

import com.telnelia.whitelabelblank.network.cache.ApiStore;

public final class DebtRepaymentInjector {
    public static void injectRepaymentService(DebtRepaymentActivity instance, ApiStore repaymentService) {
        instance.apiStore = repaymentService;
    }
}
