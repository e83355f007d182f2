/*
 * Holds a single Double in memory for BonusModel, reading 0.0 until a value has been set.
 */
package com.telnelia.whitelabelblank.model.user.bonus

import io.reactivex.subjects.BehaviorSubject

class DoubleStore:BonusModel {

    private val subject = BehaviorSubject.create<Double>()

    override fun getValue(): Double {
        return subject.value ?: 0.0
    }

    override fun setValue(v: Double) {
        subject.onNext(v)
    }

}
