/*
 * Handles taps in the token list of a SelectTokenDlg: the tapped coin is posted to the dialog's
 * selectedToken and the dialog is closed.
 */
package com.mw.mars.marswallet.screens.market

import android.view.View
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class SelectTokenItemListener
/**
 * 构造方法
 */
internal constructor(
    /**
     * 弹框
     */
    private val dialog: SelectTokenDlg, switchOpen: Boolean, wallets: List<*>
) : BaseRecyclerAdapter.OnItemClickListener<SupportCoin> {
    fun onItemChildClick(
        adapter: BaseRecyclerAdapter<*>, view: View,
        data: SupportCoin, position: Int
    ) {
        super.onItemLongClick(adapter, view, data, position)
    }

    override fun onItemClick(
        adapter: BaseRecyclerAdapter<*>, view: View,
        data: SupportCoin, position: Int
    ) {
        // The ?. skips posting when selectedToken is null, but cancel still runs.
        dialog.selectedToken?.postValue(data)
        dialog.cancel()
    }
}
