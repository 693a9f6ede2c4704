package com.mw.mars.marswallet.screens.wallet

import java.math.BigInteger

/** What the header row shows of an asset: its balances, emission (unit) and whether amounts are masked. */
data class PendingAssetInfo(
    val assetId: String,
    val available: BigInteger,
    val maturing: BigInteger,
    val receiving: BigInteger,
    val sending: BigInteger,
    val unit: String,
    val privacyEnabled: Boolean
)
