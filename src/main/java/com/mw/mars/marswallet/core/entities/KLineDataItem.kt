/*
 * One candlestick point: optional date plus open, close, high, low and volume floats.
 */
package com.mw.mars.marswallet.core.entities

data class KLineDataItem(
    var date: String? = null,
    var open: Float = 0f,
    var close: Float = 0f,
    var high: Float = 0f,
    var low: Float = 0f,
    var vol: Float = 0f
)
