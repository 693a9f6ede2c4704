package com.mw.mars.marswallet.screens.send

import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.convertToIron
import com.mw.mars.marswallet.core.helpers.convertToMars
import java.math.BigDecimal
import java.math.BigInteger

/** The send's rules: the recipient, what a payment link carries, and what the balance allows. */
class SendInteractor {

    enum class AmountError { EMPTY, OVER_BALANCE }

    fun isValidAddress(token: String): Boolean = MarsUriUtils.isValidAddress(token)

    /** The recipient of a scanned text: a payment link's address, or the text itself. */
    fun addressOf(scanned: String): String = MarsUriUtils.stripQueryFromUri(scanned)

    /** The amount a payment link asks for (0 when none). */
    fun amountOf(scanned: String): BigDecimal =
        scanned.substringAfter('?', "").split('&').firstOrNull { it.startsWith("amount=") }
            ?.substringAfter('=')?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /** The fee (smallest unit) is paid in the base coin, so only there does it count against the balance. */
    fun feeFor(assetId: String, fee: Int): BigInteger =
        if (assetId == ASSET.MARS.value) fee.toBigInteger() else BigInteger.ZERO

    fun checkAmount(amount: BigDecimal, fee: BigInteger, available: BigInteger): AmountError? = when {
        amount.signum() <= 0 -> AmountError.EMPTY
        amount.convertToIron().add(fee) > available -> AmountError.OVER_BALANCE
        else -> null
    }

    /** Everything the balance holds, less the fee. */
    fun sendAllAmount(fee: BigInteger, available: BigInteger): BigDecimal = available.subtract(fee).max(BigInteger.ZERO).convertToMars()
}
