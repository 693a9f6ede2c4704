package com.mw.mars.marswallet.screens.other_wallet

import android.content.Context
import com.mw.mars.marswallet.core.network.ProgressObserver
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import kotlin.jvm.functions.Function0

class TokenTxListObserver(private val presenter: OtherWalletPresenter, context: Context, cancelable: Boolean, callback: Function0<*>) : ProgressObserver<List<TokenTx>>(context, cancelable, callback){

    override fun onNext(t: List<TokenTx>) {
        super.onNext(t)
        presenter.view.showTokenTxs(t)
    }

    override fun getCancelableFlags(): Int {
        return 3
    }
}
