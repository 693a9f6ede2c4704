/*
 * Dialog state filled by the presenter; address starts null, amount zero.
 */
package com.mw.mars.marswallet.screens.qr_dialog

import com.mw.mars.marswallet.core.entities.WalletAddress

import java.math.BigInteger

class QrDialogState {
    var address: WalletAddress? = null
    var amount: BigInteger = BigInteger.ZERO
}
