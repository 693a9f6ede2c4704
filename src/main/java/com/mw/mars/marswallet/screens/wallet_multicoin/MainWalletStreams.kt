package com.mw.mars.marswallet.screens.wallet_multicoin

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.BigInteger

// The steps of the wallet tab's streams (MainWalletPresenter, WalletMultiCoinPresenter).

/** Work on the io thread, results on the main thread. */
private fun <T> ioToMain() = ObservableTransformer<T, T> { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

/** A status change gives the ZYL balance: spendable and maturing (maturing reads the pending mining reward too). */
internal object StatusMapper {
    val instance = Function<Any?, Pair<BigInteger, BigInteger>> { AppManager.getMarsAvailable() to AppManager.getMarsMaturing() }
}

internal object StatusSchedulerTransformer {
    val instance = ioToMain<Pair<BigInteger, BigInteger>>()
}

/** The spendable ZYL balance goes to the view model. */
internal class StatusChangedConsumer(presenter: MainWalletPresenter) : Consumer<Pair<BigInteger, BigInteger>> {
    private val balance = BalanceUpdateConsumer<Any>(presenter)

    override fun accept(pair: Pair<BigInteger, BigInteger>) = balance.accept(pair.first)
}

/** A snapshot of the price map, so that a changed map differs from the last one. */
internal object BalancesMapper {
    val instance = Function<MutableMap<String, BigDecimal>, Map<String, BigDecimal>> { LinkedHashMap(it) }
}

internal object BalancesSchedulerTransformer {
    val instance = ioToMain<Map<String, BigDecimal>>()
}

/** An asset or status change gives the wallet's assets. */
internal object AssetsMapper {
    val instance = Function<Any?, List<WalletAsset>> { AppManager.getWalletAssets() }
}

/** The assets shown: those the wallet has a status for (its coin, the switched-on assets and those it holds). */
internal object AssetListMapper {
    val instance = Function<List<WalletAsset>, List<WalletAsset>> { assets -> assets.filter { AppManager.hasWalletStatus(it.assetId) } }
}

internal object AssetsSchedulerTransformer {
    val instance = ioToMain<List<WalletAsset>>()
}

/** Online miners first (MainWalletPresenter's order). */
internal class MinersSortFunction(private val presenter: MainWalletPresenter) : Function<List<MinerStatusDTO>, ArrayList<MinerStatusDTO>> {
    override fun apply(miners: List<MinerStatusDTO>) = MainWalletPresenter.sortMiners(presenter, miners)
}

/** Online miners first (WalletMultiCoinPresenter's order). */
internal class MinerResultMapper(private val presenter: WalletMultiCoinPresenter) : Function<List<MinerStatusDTO>, ArrayList<MinerStatusDTO>> {
    override fun apply(miners: List<MinerStatusDTO>) = presenter.sortByOnline(miners)
}

internal object MinersSchedulerTransformer {
    val instance = ioToMain<ArrayList<MinerStatusDTO>>()
}
