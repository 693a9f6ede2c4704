/*
 * Holds the send screen's mutable values. Reading type or wallet before it is set throws
 * UninitializedPropertyAccessException.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import com.mw.mars.marswallet.core.wallet.WalletAccount

import java.math.BigDecimal
import java.math.BigInteger

class OtherWalletSendState {

    lateinit var type: String
    var gasPrice: BigDecimal? = null
    var gasLimit: BigInteger? = null
    lateinit var wallet: WalletAccount
    var mode: OtherWalletSendMode = OtherWalletSendMode.DEFAULT
}
