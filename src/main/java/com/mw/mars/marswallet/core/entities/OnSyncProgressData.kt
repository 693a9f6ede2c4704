/*
 * Progress given as done out of total, where time defaults to -1.
 */
package com.mw.mars.marswallet.core.entities

data class OnSyncProgressData(val done: Int, val total: Int, val time: Int = -1)
