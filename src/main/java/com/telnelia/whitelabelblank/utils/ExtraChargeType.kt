/*
 * Fifteen extra services an order may ask for, such as baggage, a baby seat or a courier.
 */
package com.telnelia.whitelabelblank.utils

import androidx.annotation.Keep

/**
 * Names are the server's codes.
 */
@Keep
enum class ExtraChargeType {
    ANIMAL, CHECK, CONDIT, BAGGAGE, COURIER, BABY_SEAT, CABLE, DRIVER, ENGLISH, FUEL, MEET, NO_SMOKE, SMOKE, TERMINAL, WIRES
}
