/*
 * Replaces the list's contents with the ExtraChargeType values whose names match the given strings
 * exactly. Unknown names are dropped, duplicates are kept, and input order is preserved.
 */
package com.telnelia.whitelabelblank.utils

class ExtraChargeList : ArrayList<ExtraChargeType>() {

    fun fromNames(list: List<String>): ExtraChargeList {
        clear()
        for (extraCharge in list) {
            val type = ExtraChargeType.values().firstOrNull { it.name == extraCharge }
            if (type != null) add(type)
        }
        return this
    }
}
