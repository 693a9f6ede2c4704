/*
 * Drives the wallet screen. init sets the header from the key, onViewCreated loads the history off
 * the main thread, and the click handlers forward to view navigation.
 */
package com.mw.mars.marswallet.screens.other_wallet

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.wallet.AddressDeriver
import com.mw.mars.marswallet.core.other_wallet.eth.EthDataSource
import com.mw.mars.marswallet.core.other_wallet.eth.EthWallet
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OtherWalletPresenter(view: OtherWalletView, repository: OtherWalletRepository) :
        BasePresenter<OtherWalletView, OtherWalletRepository>(view, repository),
        OtherWalletPresenter2 {
    override fun init() {
        super.init()
        // The same key test decides both the title visibility and whether a fixed description
        // sentence is shown. Any other key gets an empty description.
        view.setLoading(view.key == "ETH")
        view.showTransferResult(
                view.key,
                if (view.key == "ETH") "Ethereum 是一个运行智能合约的去中心化平台。" else ""
        )
    }

    override fun openTokenDetail(transaction: TokenTx, address: String) {
        view.showTokenTx(transaction, address)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val derive = AddressDeriver.derive(view.key)
        // EthWallet is checked first, so a value of both types takes the token path. Values of
        // other types load nothing.
        if (derive is EthWallet) {
            // The request runs on the io scheduler, results are delivered on the main thread, and
            // the stream passes through bindUntilEvent before subscribing. The observer gets
            // firstFetch = true and a callback that closes the screen.
            derive.getTokenTransactions(derive.address, derive.address2, 0, 1000)
                    .compose { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    .compose(bindUntilEvent())
                    .subscribe(TokenTxListObserver(this, view.getContext()!!, firstFetch = true) {
                        view.close()
                    })
        } else if (derive is EthDataSource) {
            derive.getTransactions(derive.address, 0, 1000)
                    .compose { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    .compose(bindUntilEvent())
                    .subscribe(
                            TransactionListObserver(this, view.getContext()!!, firstFetch = true) {
                                view.close()
                            }
                    )
        }


    }

    /**
     * Receive goes through showError, which navigates to the receive screen with the key.
     */
    override fun onReceiveClicked() {
        view.showError(view.key)
    }

    override fun onSendClicked() {
        view.showMessage(view.key)
    }
}
