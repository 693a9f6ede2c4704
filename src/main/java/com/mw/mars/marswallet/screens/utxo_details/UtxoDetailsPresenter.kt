package com.mw.mars.marswallet.screens.utxo_details

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The UTXO of the arguments, shown once the screen's views are made (on the main thread's next turn) and again as
 * the wallet reports it (its status changes as its transactions go on); its kernel is that of the transaction that
 * made it.
 */
class UtxoDetailsPresenter(view: UtxoDetailsView, repository: UtxoDetailsRepository, private val state: UtxoDetailsDataSource) :
    BasePresenter<UtxoDetailsView, UtxoDetailsRepository>(view, repository) {

    override fun initSubscriptions() {
        super.initSubscriptions()
        AppManager.balanceSubject
            .mergeWith(AppManager.walletSubject)
            .startWith(1)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe { showUtxo() }
    }

    private fun showUtxo() {
        val utxo = AppManager.getUtxoByStringId(view.getUtxo().stringId) ?: view.getUtxo()
        state.utxo = utxo
        view.showUtxo(utxo)
        view.setKernelId(utxo.createTxId)
        view.showHistory(utxo, AppManager.getTransactionsForUtxo(utxo))
    }

    fun onRightClick() {
        state.utxo?.let { view.navigateUtxoSplit(it) }
    }
}
