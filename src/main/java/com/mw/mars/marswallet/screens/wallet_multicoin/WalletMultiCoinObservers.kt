package com.mw.mars.marswallet.screens.wallet_multicoin

import androidx.lifecycle.Observer
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.SyncUtxoDto
import com.mw.mars.marswallet.core.entities.WithDrawInfoDto
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.helpers.WithDrawResult
import io.reactivex.functions.Consumer
import java.math.BigInteger

// What WalletMultiCoinPresenter hands to its view from the wallet's miner and sync events.

internal class MinerResultObserver(private val presenter: WalletMultiCoinPresenter) : Consumer<ArrayList<MinerStatusDTO>> {
    override fun accept(miners: ArrayList<MinerStatusDTO>) = presenter.view.showMinerStatuses(miners)
}

internal class MinerStatisticObserver(private val presenter: WalletMultiCoinPresenter) : Observer<MinerStatisticInfo> {
    override fun onChanged(info: MinerStatisticInfo) = presenter.view.showMinerStatistics(info)
}

/** A withdraw that went through hides the button and asks for the miners again; one that failed says why. */
internal class WithdrawObserver(private val presenter: WalletMultiCoinPresenter) : Observer<WithDrawInfoDto> {
    override fun onChanged(info: WithDrawInfoDto) {
        when (info.status) {
            WithDrawResult.WithDrawSuccess.value -> {
                presenter.view.hideLoading()
                presenter.queryMinerStatus()
            }
            WithDrawResult.WithDrawError.value -> presenter.view.showTitle(info.info_ ?: "")
        }
    }
}

/** The spendable ZYL balance the UTXO sync found; none counts as zero. */
internal class UtxoAmountObserver(private val presenter: WalletMultiCoinPresenter) : Observer<SyncUtxoDto> {
    override fun onChanged(amount: SyncUtxoDto) = presenter.view.showBalance(amount.available?.let { BigInteger(it) } ?: BigInteger.ZERO)
}
