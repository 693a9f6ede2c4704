/*
 * Turns a gas price and an amount of gas into a fee in ETH: the gwei overload first scales the
 * price by 10^9 to wei, then each overload multiplies by the gas and divides by 10^18.
 */
package com.mw.mars.marswallet.core.other_wallet.eth

import com.mw.mars.marswallet.core.wallet.AmountUtils
import java.math.BigDecimal
import java.math.BigInteger

/** Transaction fees in ETH: gas price times gas. */
object EthFeeUtils {
    /** gasPrice in gwei. */
    @JvmStatic
    fun calculateFee(gasPrice: BigDecimal, gasLimit: BigInteger): BigDecimal =
            AmountUtils.fromWei(AmountUtils.toWei(gasPrice, 9).multiply(gasLimit), 18)

    /** gasPrice in wei. */
    @JvmStatic
    fun calculateFee(gasPrice: BigInteger, gasUsed: BigInteger): BigDecimal = AmountUtils.fromWei(gasPrice.multiply(gasUsed), 18)

    /**
     * For example, 20 gwei and 21000 gas give 20·10^9·21000 = 4.2·10^14 wei, or 0.00042 ETH before
     * the unit is appended.
     */
    @JvmStatic
    fun formatFee(gasPrice: BigDecimal, gasLimit: BigInteger): String = calculateFee(gasPrice, gasLimit).toPlainString() + " ETH"

    @JvmStatic
    fun feeSummary(gasPrice: BigDecimal, gasLimit: BigInteger): String =
            formatFee(gasPrice, gasLimit) + " = Gas Price (" + gasPrice.toPlainString() + " GWei) * Gas (" + gasLimit + ")"
}
