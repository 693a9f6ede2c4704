package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletStatus
import io.reactivex.functions.Function
import java.math.BigInteger

/** The screen's asset status after a status change; all zero while the wallet reports none for it. */
class StatusMapper(private val presenter: WalletPresenter) : Function<Any, WalletStatus> {
    override fun apply(t: Any): WalletStatus {
        val assetId = presenter.view.getAssetId() ?: ""
        return AppManager.getWalletStatus(assetId)
            ?: WalletStatus(assetId, BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, 0, "0")
    }
}
