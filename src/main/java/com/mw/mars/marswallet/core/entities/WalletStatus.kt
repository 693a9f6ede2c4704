package com.mw.mars.marswallet.core.entities

import java.math.BigInteger

/** Balance of one asset as the wallet reports it, at the node height it knew; emisson is the asset's issued amount. */
data class WalletStatus(
    val assetID: String,
    val available: BigInteger,
    val maturing: BigInteger,
    val receiving: BigInteger,
    val sending: BigInteger,
    val height: Long,
    val emisson: String?
)
