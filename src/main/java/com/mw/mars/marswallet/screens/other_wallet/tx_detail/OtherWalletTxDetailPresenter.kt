/*
 * On init it asks the view for its transaction and hands it back to showTx. The explorer tap
 * builds an explorer URL from the transaction hash.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail

import com.mw.mars.marswallet.base_screen.BasePresenter

class OtherWalletTxDetailPresenter(
        view: TxDetailView,
        repository: TxDetailRepository
) : BasePresenter<TxDetailView, TxDetailRepository>(view, repository),
        TxDetailPresenter {

    /**
     * The hash is appended as is to the explorer's transaction path, so whatever case and prefix
     * it has goes into the URL unchanged.
     */
    override fun onExplorerClick() = view.navigationWebView("https://cn.etherscan.com/tx/" + view.tx.hash)

    /**
     * The base init runs first, then the view is filled. view.tx is the view's getTx().
     */
    override fun init() {
        super.init()
        view.showTx(view.tx)
    }
}
