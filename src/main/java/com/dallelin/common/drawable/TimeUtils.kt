/*
 * True only when now is strictly after endTime in epoch milliseconds; an equal instant is not
 * past.
 */
package com.dallelin.common.drawable

import java.util.Calendar

fun isPastTime(endTime: Long): Boolean {
    val eTime = Calendar.getInstance()
    val currentTime = Calendar.getInstance()
    eTime.timeInMillis = endTime
    return currentTime.after(eTime)
}
