/*
 * Mutable, serializable holder of two counts and three decimal totals, each defaulting to zero.
 */
package com.mw.mars.marswallet.core.entities

import java.io.Serializable
import java.math.BigDecimal

class MinerStatisticInfo (
    var onlineNum: Int = 0,
    var totalNum: Int = 0,
    var cashedTotal: BigDecimal = BigDecimal.ZERO,
    var uncashTotal: BigDecimal = BigDecimal.ZERO,
    var allTotal: BigDecimal = BigDecimal.ZERO
): Serializable
