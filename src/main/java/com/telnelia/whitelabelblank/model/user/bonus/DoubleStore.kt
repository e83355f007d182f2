package com.telnelia.whitelabelblank.model.user.bonus

import f.a.g0.a

class DoubleStore:BonusModel {

    private val subject = a.d<Double>()

    override fun getValue(): Double {
        // Returns 0.0 until a value has been set.
        return subject.f() ?: 0.0
    }

    override fun setValue(v: Double) {
        subject.onNext(v)
    }

}
