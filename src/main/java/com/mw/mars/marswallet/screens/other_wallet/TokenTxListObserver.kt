/*
 * Receives a fetched TokenTx list and hands it to the presenter's view for display, after
 * ProgressObserver's own handling.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.content.Context
import com.mw.mars.marswallet.core.network.ProgressObserver
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import kotlin.jvm.functions.Function0

class TokenTxListObserver(private val presenter: OtherWalletPresenter, context: Context, firstFetch: Boolean, callback: () -> Unit) : ProgressObserver<List<TokenTx>>(context, firstFetch, callback){

    override fun onNext(t: List<TokenTx>) {
        // Base handling runs first, and then the whole list is passed unchanged to showTokenTxs.
        super.onNext(t)
        presenter.view.showTokenTxs(t)
    }

    override fun getCancelableFlags(): Int {
        return 3
    }
}
