package com.mw.mars.marswallet.screens.transaction_detail

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.TxStatus
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * One transaction of the wallet, shown again on every change of the wallet's transactions. A sent transaction can be
 * cancelled while it waits, a finished one deleted; a completed one is on the chain, where the block explorer shows
 * it by its kernel (the wallet's transaction id).
 */
class TransactionDetailPresenter(view: TransactionDetailView, repository: TransactionDetailRepository) :
    BasePresenter<TransactionDetailView, TransactionDetailRepository>(view, repository) {

    private var shown = false

    override fun hasBackArrow() = true

    override fun initSubscriptions() {
        super.initSubscriptions()
        AppManager.walletSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe { showTransaction() }
    }

    override fun init() {
        showTransaction()
    }

    private fun showTransaction() {
        val tx = AppManager.getTransactionById(view.getTxId())
        when {
            tx != null -> {
                shown = true
                view.showTransaction(tx, canCancel(tx), tx.status in FINISHED, tx.status == TxStatus.Completed)
            }
            // it was deleted
            shown -> view.close()
            else -> view.showNotFound()
        }
    }

    private fun canCancel(tx: TxDescription) =
        tx.sender == TxSender.SENT && (tx.status == TxStatus.Pending || tx.status == TxStatus.InProgress)

    fun onCancelClick() = repository.cancelTx(view.getTxId())

    fun onDeleteClick() = repository.deleteTx(view.getTxId())

    fun onExplorerClick() = view.openUrl(AppConfig.getBlockUrl(view.getTxId()))

    companion object {
        private val FINISHED = listOf(TxStatus.Completed, TxStatus.Cancelled, TxStatus.Failed)
    }
}
