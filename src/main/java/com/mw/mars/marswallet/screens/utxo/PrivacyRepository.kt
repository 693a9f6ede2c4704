package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.base_screen.MvpRepository

/** The privacy mode (MvpRepository's) and whether turning it on is confirmed first. */
interface PrivacyRepository : MvpRepository {
    val isAuthRequired: Boolean
}
