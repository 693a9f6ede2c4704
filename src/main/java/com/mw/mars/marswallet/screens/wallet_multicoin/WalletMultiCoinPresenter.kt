/*
 * Runs the multi-coin wallet screen. It connects app-wide wallet streams and LiveData events to
 * the view, and keeps the asset list and privacy flag in the shared WalletMultiCoinState. LiveData
 * observers are registered once in onCreate. The Rx pipelines are subscribed on every onResume,
 * and each is ended through bindUntilEvent. Two timers run only while the screen is visible: a
 * 60-second miner-wallet poll and a one-shot one-second refresh. Showing the screen starts them
 * and hiding or stopping it disposes them, and the guards in the start methods keep at most one of
 * each alive.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.entities.AuthResultDto
import com.mw.mars.marswallet.core.entities.GetMinerWalletInfoDto
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.WithDrawInfoDto
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.extensions.subscribeSafely
import com.mw.mars.marswallet.core.helpers.MinerListOrder
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.WalletAssetOrder
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.network.ApiClient
import com.mw.mars.marswallet.core.network.ApiService
import com.mw.mars.marswallet.core.BalanceSyncScheduler
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.screens.utxo_split.DebounceTransformer
import com.mw.mars.marswallet.mainnet.R
import com.orhanobut.hawk.Hawk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Presenter that holds the screen state object, so showWalletItems can rebuild the list from the
 * last emitted assets without waiting for a new emission.
 */
class WalletMultiCoinPresenter(view: WalletMultiCoinView, repository: WalletMultiCoinRepository,
                               private val state: WalletMultiCoinState) :
        BasePresenter<WalletMultiCoinView, WalletMultiCoinRepository>(view, repository),
        WalletMultiCoinPresenterContract {

    companion object {
        /**
         * The interval starts with a zero initial delay, so the first poll fires at once and then
         * every 60 seconds.
         */
        private const val MINER_PERIOD = 60L //60秒

        /** Exposes the private queryMinerWalletStatus to the timer's consumer. */
        @JvmStatic
        fun refresh(presenter: WalletMultiCoinPresenter) = presenter.queryMinerWalletStatus()

        /** Exposes the private fetchNewPrice to the delayed refresh's consumer. */
        @JvmStatic
        fun loadAsset(presenter: WalletMultiCoinPresenter, assetId: String) = presenter.fetchNewPrice(assetId)
    }

    /**
     * Falls back to the application instance when the view returns null, so the alert strings
     * below can still be resolved.
     */
    private val context = view.getContext() ?: MarsApplication.instance

    /**
     * Handle of the pending one-second refresh; null or disposed means no refresh is scheduled.
     */
    private var delayedRefresh: Disposable? = null

    /**
     * Volatile together with the synchronized start and stop methods, so a thread sees the handle
     * most recently written by another.
     */
    @Volatile
    private var minerTimer: Disposable? = null


    override fun onCreate() {
        super.onCreate()
        observeEvents()
    }

    /**
     * A failure in the wallet status query is only logged, so the rest of init still runs.
     */
    override fun init() {
        super.init()
        try {
            AppManager.wallet?.getWalletStatus()
        } catch (e: Exception) {
            LogUtils.Logger.log("getWalletStatus 出错了")
        }

        repository.clearUnfinishedRestore()
        state.isPrivacyMode = repository.isPrivacyModeEnabled
        val marsBalance = AppManager.getMarsAvailable()

        LogUtils.Logger.log("WalletMultiCoinPresenter init available=" + marsBalance + ", isSyncing=" + AppManager.loadingWallet + ", " + Hawk.get("key_sync", 0))
        Hawk.get("key_sync", 0)
    }

    override fun hasBackArrow(): Boolean? {
        return false
    }

    override fun hasStatus(): Boolean {
        return true
    }

    /**
     * Unhiding reloads the privacy flag from the repository and restarts both timers; hiding
     * disposes them so nothing polls in the background.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            syncPrivacyMode()
            startMinerPolling()
            scheduleDelayedRefresh()
        } else {
            stopMinerPolling()
            stopDelayedRefresh()
        }
    }

    override fun onResume() {
        super.onResume()

        // The start methods return early when a live timer exists, so a resume following an unhide
        // does not stack a second timer.
        startMinerPolling()
        scheduleDelayedRefresh()

        // register asset monitoring
        AppManager.assetSubject
                .map(StatusMapper.instance)
                .distinctUntilChanged()
                .compose(StatusSchedulerTransformer.instance)
                .compose(bindUntilEvent())
                .subscribe(BalanceMaturingConsumer<Any>(this))

        // A change from either the UTXO subject or the asset subject triggers a rebuild; the 200
        // ms debounce collapses bursts, so both firing within 200 ms produce a single rebuild.
        AppManager.getUtxoSubjectValue()
                .mergeWith(AppManager.assetSubject)
                .compose(DebounceTransformer(200L))
                .map(AssetsMapper.instance)
                .map(AssetListMapper.instance)
                .map(WalletAssetOrder.INSTANCE.assetFilter)
                .compose(AssetsSchedulerTransformer.instance)
                .compose(bindUntilEvent())
                .subscribeSafely { assets ->
                    state.assets = assets
                    // The cached list is what showWalletItems replays later.
                    view.showAssets(assets)
                }

        // miner pool list page
        WalletListener.subMinerResult
                .map(MinerListOrder.INSTANCE.minerFilter)
                .map(MinerResultMapper(this))
                .distinctUntilChanged()
                .compose(MinersSchedulerTransformer.instance)
                .compose(bindUntilEvent())
                .subscribe(MinerResultObserver(this))
    }

    /**
     * The request path is the asset id plus a fixed suffix. Errors go to ErrorConsumer and
     * completion does nothing.
     */
    private fun fetchNewPrice(assetId: String) {
        ApiClient.getInstance("https://prices.example/download/")
                .getService(ApiService::class.java).getNewPrice(assetId+"/ZYLT")
                .compose(applyTransformer())
                .subscribe(AssetPriceConsumer<Any>(this, assetId), ErrorConsumer.instance, EmptyAction.instance)
    }

    /**
     * Mirrors onResume, so the timers created there do not outlive the visible screen.
     */
    override fun onStop() {
        super.onStop()
        stopMinerPolling()
        stopDelayedRefresh()
    }

    private fun syncPrivacyMode() {
        val isPrivacyMode = repository.isPrivacyModeEnabled
        state.isPrivacyMode = isPrivacyMode

        view.showPrivacyMode(isPrivacyMode)
    }

    /**
     * Builds three fixed rows with ids 0, 1 and 2; the header takes a snapshot of the current
     * balances and the privacy flag. It then replays the cached assets, because the rows alone
     * carry no asset data.
     */
    fun showWalletItems() {
        val walletItems = listOf(
                WalletMultiCoinItem(0, WalletMultiCoinItem.Type.HEADER,
                        WalletHeaderData(AppManager.getMarsAvailable(),
                                AppManager.getPublicChainValue(), state.isPrivacyMode)),
                WalletMultiCoinItem(1, WalletMultiCoinItem.Type.COIN_HEADER),
                WalletMultiCoinItem(2, WalletMultiCoinItem.Type.RECYCLER))

        view.showItems(walletItems)
        view.showAssets(state.assets)
    }

    override fun showSortOptions(type: Int) {
        // Type 0 offers sorting by value; every other type offers sorting by total cash. Sorting
        // by name is offered in both cases.
        val options = if (type != 0) arrayOf(R.string.sort_by_name, R.string.sort_by_total_cash) else arrayOf(R.string.sort_by_name, R.string.sort_by_value)
        view.showStatusIcons(type, options)
    }

    override fun onSortChanged(type: Int, sortType: Int) {
        when (type) {
            0 -> {
                PreferencesManager.putInt("KEY_ASSET_SORT_TYPE", sortType)
                // Pushing a value into the UTXO subject runs the merged, debounced asset pipeline
                // from onResume again, so the list is rebuilt after the new sort type is saved.
                // Types other than 0 and 1 are ignored.
                AppManager.getUtxoSubjectValue().onNext(1)
            }
            1 -> {
                PreferencesManager.putInt("KEY_MINER_SORT_TYPE", sortType)
                view.showError()
            }
        }
    }

    fun queryMinerStatus() {
        LogUtils.Logger.log("查询矿工列表")
        AppManager.wallet?.getMinerStatus()
    }

    private fun queryMinerWalletStatus() {
        LogUtils.Logger.log("查询矿工钱包状态")
        AppManager.wallet?.getIsMinerWallet()
    }


    fun observeEvents() {

        // Each LiveData observer is bound to the view's lifecycle owner, so it is removed when
        // that owner is destroyed.
        LiveDataBus.instance.with("minerWalletInfo", GetMinerWalletInfoDto::class.java).observe(view.lifecycleOwner, MinerWalletInfoObserver<Any>(this))
        LiveDataBus.instance.with("minerAuthResult", AuthResultDto::class.java).observe(view.lifecycleOwner, AuthResultObserver<Any>(this))
        LiveDataBus.instance.with("minerStatistical", MinerStatisticInfo::class.java).observe(view.lifecycleOwner, MinerStatisticObserver(this))
        LiveDataBus.instance.with("withdrawResult", WithDrawInfoDto::class.java).observe(view.lifecycleOwner, WithdrawObserver(this))

        WalletListener.subSyncUtxoAmount.observe(view.lifecycleOwner, UtxoAmountObserver(this))
        WalletListener.subSyncUtxoStatus.observe(view.lifecycleOwner, SyncStatusObserver<Any>(this))
    }

    fun onBalanceSyncBlocked() {
        // requestSync returning false means no sync was started, and the user gets an alert
        // instead.
        val readyToSync = BalanceSyncScheduler.INSTANCE.requestSync()
        if (!readyToSync) {
            view.showAlert(context.getString(R.string.cannot_sync_in_transout))
        }
    }

    override fun onEmptyState() {
        view.showEmptyState()
    }

    override fun togglePrivacyMode() {
        // Only turning the mode on can require confirmation. With state false and confirmation
        // required, the setting stays unchanged until confirmPrivacyMode. With state true, the
        // setting is set to false at once.
        val needToConfirm = !state.isPrivacyMode && repository.shouldConfirmPrivacyMode()
        if (needToConfirm) {
            view.stopRefreshing()
        } else {
            repository.isPrivacyModeEnabled = !state.isPrivacyMode
            syncPrivacyMode()
        }
    }

    override fun confirmPrivacyMode() {
        view.dismissAlert()
        repository.isPrivacyModeEnabled = true
        syncPrivacyMode()
    }

    /**
     * Shares the presenter's monitor with stopMinerPolling; the early return keeps a single timer
     * alive.
     */
    @Synchronized
    fun startMinerPolling() {
        if (minerTimer != null && !minerTimer!!.isDisposed) {
            return
        }

        LogUtils.Logger.log("新建矿工定时器")
        minerTimer = Observable.interval(0, MINER_PERIOD, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(PeriodicRefreshConsumer<Any>(this))
    }

    @Synchronized
    fun stopMinerPolling() {
        if (minerTimer != null && !minerTimer!!.isDisposed) {
            minerTimer!!.dispose()
        }

        // Cleared even when already disposed, so the next start always creates a fresh timer.
        minerTimer = null
    }

    fun scheduleDelayedRefresh() {
        // Schedules only when nothing is pending, so repeated calls within the same second yield
        // one tick.
        if (delayedRefresh == null || delayedRefresh!!.isDisposed) {
            delayedRefresh = Observable.timer(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
                    .subscribe(PublicChainAssetConsumer<Any>(this))
        }
    }

    fun stopDelayedRefresh() {
        if (delayedRefresh != null && !delayedRefresh!!.isDisposed) {
            delayedRefresh!!.dispose()
        }

        delayedRefresh = null
    }

    override fun onAssetClicked(walletAsset: WalletAsset) {
        // The asset opens only if AppManager holds a status with the same asset id; otherwise a
        // generic error alert is shown.
        val status = AppManager.getWalletStatuses().find {
            it.assetID == walletAsset.assetId
        }

        if (status == null) {
            view.showAlert(context.getString(R.string.common_error))
        } else {
            view.showAsset(walletAsset)
        }

    }

    // online miners first, then offline ones, each group keeping its order
    fun sortByOnline(sortList: List<MinerStatusDTO>): ArrayList<MinerStatusDTO> {
        // Kotlin's filter keeps element order, so [A online, B offline, C online] becomes [A, C,
        // B].
        val list = ArrayList<MinerStatusDTO>()
        val online = sortList.filter { it.online }
        val offline = sortList.filter { !it.online }
        list.addAll(online)
        list.addAll(offline)
        return list
    }
}
