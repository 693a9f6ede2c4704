package com.mw.mars.marswallet.screens.add_coin

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Process-wide search stream: it replays the latest text to new subscribers and serializes onNext
 * calls.
 */
object SearchBus {
    val searchSubject: Subject<String> = BehaviorSubject.create<String>().toSerialized()
}
