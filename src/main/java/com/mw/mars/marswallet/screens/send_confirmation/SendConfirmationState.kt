/*
 * Holds the mutable values that the presenter and its consumers share; onViewCreated fills them
 * from the view, and the consumers add addresses and the selection.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import com.mw.mars.marswallet.core.entities.WalletAddress
import java.math.BigInteger

class SendConfirmationState {
    var selectedAddress: WalletAddress? = null
    /**
     * Keyed by walletID.
     */
    val addresses: HashMap<String, WalletAddress> = HashMap()
    var recipientAddress: String? = null
    var assetId: String = ""
    var amount: BigInteger = BigInteger.ZERO
    var amountText: String = ""
    var fee: BigInteger = BigInteger.ZERO
    var memo: String = ""
}
