/*
 * Mutable gas price and limit, defaulting to 1 and 21000.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee

import java.math.BigDecimal
import java.math.BigInteger

class FeeState {
    var gasPrice: BigDecimal = BigDecimal.ONE
    var gasLimit: BigInteger = BigInteger("21000")
}
