/*
 * Drives the multi-coin wallet screen by turning app-wide Rx streams into MainWalletViewModel
 * LiveData that the fragment observes. onResume wires four pipelines: the balance map into
 * totalValueUsd, asset status changes, the merged UTXO and asset stream that feeds the cards and
 * coin list, and the sorted miner list. Each is bound with bindUntilEvent, so it ends on the
 * lifecycle event that call selects. A once-a-minute timer and a price subscription on the event
 * bus start on resume and on becoming visible, and stop on onStop and on being hidden. Privacy
 * mode is stored in the repository and mirrored into the view model, and every post needs
 * setViewModel to have been called.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.annotation.SuppressLint
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.extensions.subscribeSafely
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.WalletAssetOrder
import com.mw.mars.marswallet.core.helpers.MinerListOrder
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.core.socket.EventBus
import com.mw.mars.marswallet.core.subscriber.PriceSubscriber
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.screens.wallet_multicoin.viewmodel.MainWalletViewModel
import com.mw.mars.marswallet.screens.utxo_split.DebounceTransformer
import com.mw.mars.marswallet.service.TxNotifier
import com.orhanobut.hawk.Hawk
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MainWalletPresenter(
    view: MvpView,
    repository: WalletMultiCoinRepositoryImpl,
) : BasePresenter<MvpView, WalletMultiCoinRepositoryImpl>(view, repository) {

    /**
     * 1 * 60 = 60 seconds between miner status ticks.
     */
    private val timerIntervalSeconds = 1L * 60L

    /**
     * Handle of the running timer; it is changed only inside the synchronized start and stop
     * methods, and a non-disposed value means a timer is live.
     */
    @Volatile
    private var timerDisposable: Disposable? = null

    private var viewModel: MainWalletViewModel? = null
    fun getViewModel(): MainWalletViewModel? {
        return viewModel
    }

    fun setViewModel(viewModel: MainWalletViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * Asks for the wallet status while swallowing any exception, so setup continues; then clears
     * any unfinished restore in the repository and logs the available MARS amount.
     */
    @SuppressLint("CheckResult")
    override fun init() {
        super.init()

        try {
            AppManager.wallet?.getWalletStatus()
        } catch (e: Exception) {
            LogUtils.log("getWalletStatus 出错了")
        }
        repository.clearUnfinishedRestore()

        val available = AppManager.getMarsAvailable()
        LogUtils.log("WalletMultiCoinPresenter init available=$available, isSyncing=${AppManager.loadingWallet}, ${Hawk.get(
            "key_sync", 0)}")
    }

    override fun onCreate() {
        super.onCreate()
        subscribeBackground()
    }

    private fun subscribeBackground() {
        // The null check makes repeated calls harmless: onCreate, onResume and
        // onHiddenChanged(false) all call this, yet only one PriceSubscriber is registered for the
        // price URL until unsubscribeBackground clears the field.
        if (walletSubscriber == null) {
            walletSubscriber = PriceSubscriber()
            EventBus.getInstance().subscribe(AppConfig.priceWsUrl, walletSubscriber!!)
        }
    }

    private var walletSubscriber: PriceSubscriber? = null

    private fun unsubscribeBackground() {
        // Removes the bus registration and disposes the subscriber; nulling the field lets the
        // next subscribeBackground register again.
        EventBus.getInstance().unsubscribe(AppConfig.priceWsUrl)
        walletSubscriber?.unsubscribe()
        walletSubscriber = null
    }

    companion object {
        /**
         * Static entry to the private online-first ordering for callers that hold a presenter.
         */
        @JvmStatic
        fun sortMiners(presenter: MainWalletPresenter, origin: List<MinerStatusDTO>): ArrayList<MinerStatusDTO> {
            return presenter.sortMinersByOnline(origin)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible re-applies the stored privacy flag so the view model matches it, then
        // restarts the timer and the subscription; being hidden stops both.
        if (!hidden) {
            setPrivacyMode(repository.isPrivacyModeEnabled)
            startTimer()
            subscribeBackground()
        } else {
            stopTimer()
            unsubscribeBackground()
        }
    }

    override fun onResume() {
        super.onResume()

        LockScreenManager.rescheduleLockTimer()
        startTimer()
        subscribeBackground()

        // Only changed balance maps pass, and only the PUBLIC_CHAIN entry is posted; it is null
        // when the map lacks that key.
        TxNotifier
            .balanceSubject
            .map(BalancesMapper.instance)
            .distinctUntilChanged()
            .compose(BalancesSchedulerTransformer.instance)
            .compose(bindUntilEvent())
            .subscribeSafely { map ->
                viewModel?.totalValueUsd?.postValue(map[ASSET.PUBLIC_CHAIN.value])
            }

        // Changed asset statuses go to StatusChangedConsumer together with this presenter.
        AppManager
            .assetSubject
            .map(StatusMapper.instance)
            .distinctUntilChanged()
            .compose(StatusSchedulerTransformer.instance)
            .compose(bindUntilEvent())
            .subscribe(StatusChangedConsumer(this))

        // UTXO emissions and asset changes are merged and passed through
        // DebounceTransformer(200L), so a burst such as the fragment's forced sort refresh plus an
        // asset update gives one rebuild; the result is then filtered by WalletAssetOrder's
        // assetFilter.
        AppManager.getUtxoSubjectValue()
            .mergeWith(AppManager.assetSubject)
            .compose(DebounceTransformer(200L))
            .map(AssetsMapper.instance)
            .map(AssetListMapper.instance)
            .map(WalletAssetOrder.INSTANCE.assetFilter)
            .compose(AssetsSchedulerTransformer.instance)
            .compose(bindUntilEvent())
            .subscribeSafely { assets ->
                LogUtils.log("assets, 接收到subOnAssetsChanged，更新资产列表")


                // Each asset becomes one banner card; an empty list still yields a single
                // AssetNameHolder(null), so the banner always has a page.
                val balanceDataList = ArrayList<AssetNameHolder>()
                val currentList: ArrayList<AssetNameHolder> = ArrayList(assets.toMutableList().map { AssetNameHolder(it) })
                balanceDataList.addAll(currentList)
                if (balanceDataList.isEmpty()) {
                    balanceDataList.add(AssetNameHolder(null))
                }

                viewModel?.assetCards?.postValue(balanceDataList)
                viewModel?.walletAssets?.postValue(assets)
            }

        // Miner results are filtered by MinerListOrder, then sorted through MinersSortFunction,
        // and only a changed list reaches MinerStatusListConsumer.
        WalletListener.subMinerResult
            .map(MinerListOrder.INSTANCE.minerFilter)
            .map(MinersSortFunction(this))
            .distinctUntilChanged()
            .compose(MinersSchedulerTransformer.instance)
            .compose(bindUntilEvent())
            .subscribe(MinerStatusListConsumer<Any>(this@MainWalletPresenter))
    }

    /**
     * onResume restarts both the timer and the background subscription, as do onCreate and
     * onHiddenChanged(false).
     */
    override fun onStop() {
        super.onStop()
        stopTimer()
        unsubscribeBackground()
    }

    fun setPrivacyMode(privacyMode: Boolean) {
        // The flag is written to the repository first and the value read back from it is posted,
        // so the view model shows what the repository holds.
        repository.isPrivacyModeEnabled = privacyMode
        viewModel?.isPrivacyMode?.postValue(repository.isPrivacyModeEnabled)
    }

    fun togglePrivacyMode() {
        // Only switching on can need confirmation: when the mode is off and the repository asks
        // for it, just the dialog flag is posted, and the fragment's dialog later calls
        // setPrivacyMode(true). Switching off is always immediate, and a null value counts as off.
        val currentPrivacyMode = viewModel?.isPrivacyMode?.value ?: false
        if (!currentPrivacyMode && repository.shouldConfirmPrivacyMode()) {
            viewModel?.privacyModeDialog?.postValue(true)
        } else {
            // toggle the state.
            setPrivacyMode(!currentPrivacyMode)
        }
    }

    @Synchronized
    fun stopTimer() {
        // Disposes only a live timer, then clears the handle so startTimer creates a new one.
        timerDisposable?.takeIf { !it.isDisposed }?.dispose()
        timerDisposable = null
    }

    @Synchronized
    fun startTimer() {
        // Does nothing while a live timer exists, and a null handle counts as none. A new timer
        // fires at once (delay 0) and then every timerIntervalSeconds, ticking on the computation
        // scheduler and delivering to the consumer on the main thread.
        if (timerDisposable?.isDisposed == false) {
            return
        }
        LogUtils.log("MainWallet, 新建矿工定时器")
        timerDisposable = Observable.interval(0, timerIntervalSeconds, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(MinerWalletStatusConsumer.instance)
    }

    // Online miners first, then offline ones, each in their original order.
    private fun sortMinersByOnline(origin: List<MinerStatusDTO>): ArrayList<MinerStatusDTO> {
        // Two filter passes keep the input order within each group; for example [A off, B on, C
        // off] becomes [B, A, C].
        val dataList = ArrayList<MinerStatusDTO>()
        dataList.addAll(origin.filter { it.online })
        dataList.addAll(origin.filter { !it.online })
        return dataList
    }

}
