package com.mw.mars.marswallet.screens.app_activity

import android.app.Activity
import android.content.Intent
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.TxDetailLinks
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.mainnet.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * AppActivity's presenter: at start it asks for an update, shows the launch screen and routes the intent it was started
 * with; it logs the node's state, turns to the main screen on a node error, and runs the sends that screens hand over.
 */
class AppActivityPresenterImpl(view: AppActivityView, repository: AppActivityRepository) :
    BasePresenter<AppActivityView, AppActivityRepository>(view, repository), AppActivityPresenter {

    override fun init() {
        checkUpdate()
        view.showLaunchScreen()
        handleIntent((view.getContext() as? Activity)?.intent)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        repository.getNodeStatusChanged()
            .compose(bindUntilEvent())
            .subscribe(AppActivityNodeStatusConsumer.INSTANCE)
        WalletListener.subOnNodeConnectionFailed
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe { view.showNodeError() }
    }

    /**
     * A transaction link (ZYL://txDetail/{id}, from a notification or another app) opens its transaction while the
     * wallet is open and unlocked; otherwise, when the graph knows it, it waits in TxDetailLinks for the wallet screen.
     */
    fun handleIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        if (AppManager.wallet != null && AppManager.addressesLoaded) {
            view.isDeepLinkValid(uri)
        } else if (view.handleDeepLink(uri)) {
            TxDetailLinks.pendingUri = uri
        }
    }

    /** The send waits while its snackbar offers undo, and goes to the wallet when the snackbar closes. */
    fun handlePendingSendInfo(info: PendingSendInfo) {
        val context = view.getContext() ?: return
        view.showDialog(context.getString(R.string.sending_transaction), {
            repository.sendTransaction(info.outgoingAddress, info.token, info.assetID, info.amount, info.destinationAsset, info.fee)
        }, {})
    }
}
