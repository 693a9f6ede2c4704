/*
 * Drives the wallet screen for the asset id the view reports, keeping a WalletState for the
 * privacy flag and transactions. init reads the privacy flag, builds the three-item list (balance
 * header, transaction header, transaction pager) when a status exists for that asset, shows the
 * stored transactions and opens a price websocket feed. onResume subscribes to the asset and
 * wallet subjects until the bound lifecycle event, refreshing the header with id 0 and the
 * transactions. onStop closes the price feed and clears both references, and only init opens it
 * again. onExport writes the transactions to a CSV file and hands it to the view for sharing.
 */
package com.mw.mars.marswallet.screens.wallet

import android.view.View
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.extensions.ioToMain
import com.mw.mars.marswallet.core.extensions.subscribeSafely
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.subscriber.PriceSubscriber
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.utils.TxFormatter
import rx.Subscription
import com.dhh.websocket.RxWebSocket

class WalletPresenter(currentView: WalletView,
                      currentRepository: WalletRepository,
                      val state: WalletState
) : BasePresenter<WalletView, WalletRepository>(currentView, currentRepository), WalletContract {


    private var subscriber: PriceSubscriber? = null
    private var subscription: Subscription? = null

    override fun hasStatus() = true

    override fun hasBackArrow() = true

    override fun init() {
        super.init()

        val isPrivacyModeEnabled = repository.isPrivacyModeEnabled
        state.setPrivacyModeState(isPrivacyModeEnabled)

        //条目头部
        val status = AppManager.getWalletStatuses().firstOrNull { it.assetID == view.getAssetId() }
        // With no status for this asset the list items are not shown at all, while the
        // transactions below are still shown.
        status?.let {
            val headData = PendingAssetInfo(view.getAssetId() ?: "",
                    it.available,
                    it.maturing,
                    it.receiving,
                    it.sending,
                    it.emisson ?: "0",
                    state.getIsPrivacyModeState())
            // The header keeps id 0 because updateItem later swaps in a new header that also
            // has id 0.
            val headerItem = listOf(
                    WalletItem(0, WalletItem.Type.HEADER, extra = headData),
                    WalletItem(1, WalletItem.Type.TX_HEADER),
                    WalletItem(2, WalletItem.Type.RECYCLER, view.createTransactionPager())
            )
            view.showWalletItems(headerItem)
        }


        view.showTransactions(state.getTransactions(), state.getIsPrivacyModeState())
        // Any exception from the status call or the websocket setup is only logged, so init still
        // returns normally.
        try {
            AppManager.wallet?.getWalletStatus()
            // An existing subscriber is reused; a new one is made only after onStop has cleared
            // it.
            if (subscriber == null) {
                subscriber = PriceSubscriber()
            }
            subscription = RxWebSocket.get(AppConfig.priceWsUrl).subscribe(subscriber!!)
        } catch (ex: Exception) {
            LogUtils.log("getWalletStatus 出错了")
        }

    }

    override fun onCreate() {
        super.onCreate()
        // The observer holds this presenter and is bound to the view's lifecycle owner, so it
        // receives sync updates only while that owner is active.
        WalletListener.subSyncUtxoStatus.observe(view.lifecycleOwner, WalletPresenterObserver(this))
    }


    fun onSendClick() {
        view.showExportMenu()
    }

    fun onReceiveClick() {
        view.openTokenDetail()
    }

    fun onHistoryClick() {
        view.openReceiveTokens()
    }

    fun onAssetsClick() {
        view.openExportTokens()
    }

    fun onSettingsClick() {
        view.openSendTokens()
    }

    override fun onHiddenChanged(hidden:Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again re-reads the privacy flag, since it may have changed while the
        // screen was hidden.
        if (!hidden) {
            val isPrivacyModeEnabled = repository.isPrivacyModeEnabled
            state.setPrivacyModeState(isPrivacyModeEnabled)
            view.setBalanceVisible(isPrivacyModeEnabled)

            // As in init, the header is updated only when a status exists for the current asset.
            val status = AppManager.getWalletStatuses().firstOrNull { it.assetID == view.getAssetId() } ?: return
            view.updateItem(WalletItem(0, WalletItem.Type.HEADER, extra = PendingAssetInfo(view.getAssetId() ?: "",
                    status.available, status.maturing,
                    status.receiving, status.sending,
                    status.emisson ?: "0",
                    state.getIsPrivacyModeState())))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each emission is mapped to a status for this presenter, and distinctUntilChanged drops
        // repeats equal to the previous one so the header is not rebuilt needlessly; work moves to
        // main, and bindUntilEvent ends the stream at the bound lifecycle event.
        AppManager.assetSubject
                .map(StatusMapper(this))
                .distinctUntilChanged()
                .ioToMain()
                .compose(bindUntilEvent())
                .subscribeSafely { walletStatus ->
                    LogUtils.log("assets, subOnStatusChanged回调监听，walletStatus=$walletStatus")
                    view.updateItem(WalletItem(0, WalletItem.Type.HEADER, extra = PendingAssetInfo(view.getAssetId() ?: "",
                            walletStatus.available, walletStatus.maturing,
                            walletStatus.receiving, walletStatus.sending,
                            walletStatus.emisson ?: "0",
                            state.getIsPrivacyModeState())))
                }

        // The value is pushed before the pipeline below subscribes, so that pipeline sees it only
        // if walletSubject replays to new subscribers.
        AppManager.walletSubject.onNext(1)
        AppManager.walletSubject
                .map(TxMapper(this))
                .ioToMain()
                .compose(bindUntilEvent())
                .subscribe(TxConsumer(this))
    }

    override fun onStop() {
        super.onStop()
        // Both are nulled after unsubscribing so the next init builds a fresh PriceSubscriber and
        // subscription.
        subscription?.unsubscribe()
        subscriber?.unsubscribe()
        subscriber = null
        subscription = null
    }

    fun onTxClick(tx: TxDescription) {
        view.openTransactionDetail(tx)
    }

    fun onExportMenuCreated(menu: View) {
        // The menu is told whether there are no stored transactions, a null list counting as
        // empty.
        view.showMoreMenu(state.getTransactions().isNullOrEmpty())
    }

    /**
     * Exports TX history to a file on disk
     * @param mode 0: current asset only, 1: whole TX history
     */
    fun onExport(mode: Int) {
        val file = repository.getExportFile()
        val output = StringBuilder()
        // The fee column name holds a comma, so it is quoted to stay one CSV field.
        output.append("Type,Date | Time,Amount,Status,Sending address,Receiving address,\"Transaction fee, ZYL\",Transaction ID,Kernel ID\n")
        // Any mode other than 0 or 1 writes only the column row.
        when (mode) {
            0 -> {
                val currentTab = view.getAssetId() ?: ""
                exportTransactions(currentTab, output)
            }
            1 -> {
                for (asset in AppManager.getWalletAssets()) {
                    val assetId = asset.assetId
                    exportTransactions(assetId, output)
                }
            }
        }
        // writeBytes replaces the file's previous contents with the UTF-8 bytes of the text.
        file.writeBytes(output.toString().toByteArray())
        view.shareCsv(file)
    }

    /**
     * Takes every transaction of the given asset from the global list, orders it with
     * TxDateComparator, and appends one formatted row each; an asset with no transactions adds
     * nothing.
     */
    private fun exportTransactions(assetId: String, output: StringBuilder) {
        AppManager.transactions.filter { it.assetId == assetId }
                .sortedWith(TxDateComparator())
                .forEach {
                    output.append(TxFormatter.filterTx(it))
                }
    }
}
