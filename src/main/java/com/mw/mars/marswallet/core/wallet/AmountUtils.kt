package com.mw.mars.marswallet.core.wallet

import java.math.BigDecimal
import java.math.BigInteger

/** Amounts in a coin's smallest unit (wei) and in the coin, at its decimals. */
object AmountUtils {
    @JvmStatic
    fun fromWei(amount: BigInteger, decimals: Int): BigDecimal =
            BigDecimal(amount).movePointLeft(decimals).stripTrailingZeros().let { if (it.scale() < 0) it.setScale(0) else it }

    @JvmStatic
    fun toWei(amount: BigDecimal, decimals: Int): BigInteger = amount.movePointRight(decimals).toBigInteger()

    @JvmStatic
    fun toEth(amount: BigInteger, decimals: Int): BigDecimal = fromWei(amount, decimals)

    @JvmStatic
    fun toAmount(amount: BigInteger, decimals: Int): BigDecimal = fromWei(amount, decimals)
}
