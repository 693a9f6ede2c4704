/*
 * Contract the single-asset wallet presenter drives: it reads the asset id, pushes header items
 * and transaction rows, and opens menus, dialogs and other screens.
 */
package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.screens.settings.RecyclerSection
import java.io.File

/** The single-asset wallet screen: its header and transaction rows, menus and the screens it opens. */
interface WalletView : MvpView {
    /**
     * TxMapper and StatusMapper read this, and they use an empty string when it is null.
     */
    fun getAssetId(): String?

    fun createTransactionPager(): RecyclerSection<TxDescription>

    fun openTransactionDetail(txDescription: TxDescription?)

    /**
     * TxConsumer passes WalletState's privacy mode as hideAmount.
     */
    fun showTransactions(transactions: MutableList<TxDescription>, hideAmount: Boolean)

    fun showWalletItems(walletItem: List<WalletItem>)

    fun updateItem(walletItem: WalletItem)

    fun showExportMenu()

    fun openTokenDetail()

    fun openSendTokens()

    fun openReceiveTokens()

    fun openExportTokens()

    fun shareCsv(file: File)

    fun showMoreMenu(isToken: Boolean)

    fun setBalanceVisible(balanceVisible: Boolean)

    fun dismissDialog()
}
