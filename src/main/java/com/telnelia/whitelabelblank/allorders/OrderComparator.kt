/*
 * compare picks a rule from the pair of execution statuses. Each helper then orders by
 * completionTime, putting orders that have one ahead of those without, and returns 0 when neither
 * has one. Both helpers reduce the Long millisecond difference to -1, 0 or 1 rather than narrowing
 * it to Int, so a large gap cannot wrap the sign.
 */
package com.telnelia.whitelabelblank.allorders

import com.telnelia.whitelabelblank.model.order.Order

/**
 * Executed orders go before all others; the rule is chosen from both statuses.
 */
class OrderComparator : Comparator<Order> {
    override fun compare(o1: Order, o2: Order): Int {
        return if (o1.executionStatus == Order.ExecutionStatus.Executed && o2.executionStatus == Order.ExecutionStatus.Executed) {
            compareExecuted(o1, o2)
        } else if (o1.executionStatus == Order.ExecutionStatus.Executed || o2.executionStatus == Order.ExecutionStatus.Executed) {
            if (o1.executionStatus == Order.ExecutionStatus.Executed) -1 else 1
        } else {
            compareInactive(o1, o2)
        }
    }

    // Orders with a time before those without, newest completion time first
    private fun compareExecuted(o1: Order, o2: Order): Int {
        var result = 0
        if (o1.completionTime != null && o2.completionTime == null) {
            return -1
        } else if (o1.completionTime == null && o2.completionTime != null) {
            return 1
        }
        if (o2.completionTime != null && o1.completionTime != null) {
            // Example: o1 at 1000 ms and o2 at 3000 ms gives diff 2000 and result 1, so the newer
            // o2 sorts first.
            val diff = o2.completionTime!!.millis - o1.completionTime!!.millis
            if (diff == 0L) {
                result = diff.toInt()
            } else if (diff < 0) {
                result = -1
            } else if (diff > 0) {
                result = 1
            }
        }
        return result
    }

    // Orders waiting for a car go last, then orders with a time before those without, oldest first
    private fun compareInactive(o1: Order, o2: Order): Int {
        if (o1.executionStatus != Order.ExecutionStatus.WaitingCarSearch && o2.executionStatus == Order.ExecutionStatus.WaitingCarSearch) {
            return -1
        } else if (o1.executionStatus == Order.ExecutionStatus.WaitingCarSearch && o2.executionStatus != Order.ExecutionStatus.WaitingCarSearch) {
            return 1
        }
        if (o1.completionTime != null && o2.completionTime == null) {
            return -1
        } else if (o1.completionTime == null && o2.completionTime != null) {
            return 1
        }
        if (o1.completionTime == null && o2.completionTime == null) {
            return 0
        }
        // The difference is taken the other way from compareExecuted: o1 at 1000 and o2 at 3000
        // give -2000 and -1, so the older o1 sorts first.
        val diff = o1.completionTime!!.millis - o2.completionTime!!.millis
        return if (diff == 0L) {
            diff.toInt()
        } else if (diff < 0) {
            -1
        } else {
            1
        }
    }
}
