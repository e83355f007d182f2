/*
 * Lists the car classes, each with at most one of its three flags set. fromFlags maps a flag
 * combination back to its class. It accepts only combinations with zero or one flag true. Its
 * parameter order (premium, wagon, minibus) differs from the constructor's order (wagon, minibus,
 * premium).
 */
package com.telnelia.whitelabelblank.model

import androidx.annotation.Keep

/**
 * Keeps the enum and its names from being removed or renamed by code shrinking.
 */
@Keep
enum class CarOption(val isWagon: Boolean, val isMinibus: Boolean, val isPremium: Boolean) {
    STANDART(false, false, false), WAGON(true, false, false),
    MINIBUS(false, true, false),
    PREMIUM(false, false, true);

    companion object {
        fun fromFlags(premium: Boolean, wagon: Boolean, minibus: Boolean): CarOption {
            return if (!premium && !minibus && !wagon) {
                STANDART
            } else if (premium && !minibus && !wagon) {
                PREMIUM
            } else if (!premium && minibus && !wagon) {
                MINIBUS
            } else if (!premium && !minibus && wagon) {
                WAGON
            } else {
                // Reached when two or more flags are true, e.g. premium=true and wagon=true.
                throw IllegalArgumentException("Wasn't able to find required type with arguments premium=$premium wagon=$wagon minibus=$minibus")
            }
        }
    }
}
