/*
 * Stores a lock delay in preferences and keeps a single Timer that fires once after that delay.
 * Setting the delay saves it and then reschedules. A delay of zero or less leaves no timer and
 * counts as unlocked.
 */
package com.mw.mars.marswallet.core.lockscreen

import com.mw.mars.marswallet.core.helpers.PreferencesManager

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.Timer

object LockScreenManager {

    private val LOCK_SCREEN_KEY = "KEY_LOCK_SCREEN"

    /**
     * Serialized so that emissions from different threads are delivered one at a time.
     */
    private val lockSubject: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private var lockTimer: Timer? = null

    val lockTime: Long
        get() = PreferencesManager.getLong(LOCK_SCREEN_KEY, 0L)

    fun getLockSubject(): Subject<Any> {
        return lockSubject
    }

    /**
     * Cancels any pending timer first, so repeated calls replace the timer instead of stacking new
     * ones.
     */
    fun rescheduleLockTimer() {
        lockTimer?.cancel()
        lockTimer = null

        val lockTime = lockTime
        if (lockTime > 0) {
            lockTimer = Timer()
            lockTimer?.schedule(PriceRefreshTask(), lockTime)
        }
    }

    /**
     * Reports whether a positive delay is stored, not whether the timer has fired.
     */
    fun isLocked(): Boolean {
        return lockTime > 0
    }

    fun setLockTime(lockTime: Long) {
        PreferencesManager.putLong(LOCK_SCREEN_KEY, lockTime)

        rescheduleLockTimer()
    }

}
