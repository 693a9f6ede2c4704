package com.mw.mars.marswallet.screens.app_activity

import java.math.BigInteger

/**
 * A send that the confirmation screen hands to AppActivity: token is the receiving address, destinationAsset the
 * comment, outgoingAddress the address it goes out from; amount and fee in the smallest unit.
 */
data class PendingSendInfo(
    val token: String,
    val destinationAsset: String?,
    val amount: BigInteger,
    val assetID: String,
    val fee: BigInteger,
    val outgoingAddress: String
)
