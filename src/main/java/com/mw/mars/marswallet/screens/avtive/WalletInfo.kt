/*
 * Holds the wallet name and address shown in the activity header row.
 */
package com.mw.mars.marswallet.screens.avtive

class WalletInfo(
    val name: String,
    val address: String
)
