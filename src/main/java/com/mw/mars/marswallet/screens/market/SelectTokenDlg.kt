/*
 * Shows a bottom-sheet token picker whose list can be filtered by symbol from a search box. Each
 * showDlg call inflates a fresh layout and builds a new SearchTokenAdapter. Item clicks go to a
 * SelectTokenItemListener, which gets this dialog, isBuy and the full token list. The adapter
 * field is shared with the text watcher, so filtering always updates the list installed by the
 * latest call.
 */
package com.mw.mars.marswallet.screens.market

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.recycler.decoration.SingleLineDecoration
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.exchange.SearchTokenAdapter
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import org.jetbrains.anko.dip

class SelectTokenDlg(curContext: Context) :
    BottomSheetDialog(curContext, R.style.common_bottom_sheet_style) {
    private val hostContext: Context = curContext
    private var adapter: BaseRecyclerAdapter<SupportCoin>? = null
    /**
     * Read once per showDlg only for its symbol. A null holder or an empty value passes a null
     * symbol to the adapter.
     */
    var selectedToken: MutableLiveData<SupportCoin>? = null

    fun showDlg(isBuy: Boolean, tokens: List<SupportCoin>) {
        val layoutInflater = LayoutInflater.from(hostContext)
        val dlgLayout = layoutInflater.inflate(R.layout.pick_token_dlg_layout, null)
        setContentView(dlgLayout)
        val searchCoinRecycler =
            dlgLayout.findViewById(R.id.search_coin_recycler) as RecyclerView
        searchCoinRecycler.layoutManager = LinearLayoutManager(hostContext)
        searchCoinRecycler.addItemDecoration(SingleLineDecoration(hostContext))
        adapter = SearchTokenAdapter(hostContext, SelectTokenItemListener(this, isBuy, tokens), isBuy)
        (adapter as SearchTokenAdapter).setItems(tokens)
        (adapter as SearchTokenAdapter).setSelectedSymbol(selectedToken?.value?.symbol)
        val layoutParams = searchCoinRecycler.layoutParams
        // More than 10 tokens caps the list at 500dp so it scrolls inside the sheet. For example,
        // 11 tokens give a 500dp list while 10 wrap their content.
        layoutParams.height = if (tokens.size > 10) hostContext.dip(500) else android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        searchCoinRecycler.layoutParams = layoutParams
        searchCoinRecycler.adapter = adapter
        dlgLayout.findViewById<AppCompatEditText>(R.id.et_search_token).addTextChangedListener(object : TextChangeWatcher {

            override fun afterTextChanged(editable: Editable?) {
                val keyword = editable?.toString()?.toLowerCase()
                // A null or blank keyword restores the full list. Otherwise matching is a
                // case-insensitive substring test, so the keyword "sd" keeps "USDT".
                if (!keyword.isNullOrBlank()) {
                    val matchTokens = ArrayList<SupportCoin>()
                    tokens.forEach {
                        // A null symbol is treated as empty, so it never matches a non-blank
                        // keyword.
                        if ((it.symbol ?: "").toLowerCase().contains(keyword)) {
                            matchTokens.add(it)
                        }
                    }
                    adapter?.setItems(matchTokens)
                } else {
                    adapter?.setItems(tokens)
                }
            }
        })

        dlgLayout.findViewById<View>(R.id.tv_clear).setClickAction {
            // Setting empty text fires afterTextChanged with a blank keyword, which puts the
            // unfiltered token list back.
            dlgLayout.findViewById<AppCompatEditText>(R.id.et_search_token).setText("")
        }
        show()
    }
}
