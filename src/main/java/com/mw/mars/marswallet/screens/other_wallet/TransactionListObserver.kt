/*
 * Receives a fetched Transaction list and, after ProgressObserver's own handling, passes it to the
 * presenter's view for display.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.content.Context
import com.mw.mars.marswallet.core.network.ProgressObserver
import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction
import kotlin.jvm.functions.Function0

class TransactionListObserver(private val presenter: OtherWalletPresenter, context: Context, firstFetch: Boolean, callback: () -> Unit) : ProgressObserver<List<Transaction>>(context, firstFetch, callback){

    override fun onNext(t: List<Transaction>) {
        // The list goes to showTransactions unchanged, in the order it was received.
        super.onNext(t)
        presenter.view.showTransactions(t)
    }

    override fun getCancelableFlags(): Int {
        return 3
    }
}
