/*
 * Builds a swap-submission request by flattening an ExchangeInfo into string fields at
 * construction time, reducing the coin objects to their symbols and reading the user id from
 * AppManager.unitName.
 */
package com.mw.mars.marswallet.core.entities.exchange_req

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.ExchangeInfo
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin

class ExchangeSubmitReq(exchangeInfo: ExchangeInfo) {
    var exchangeInfo: ExchangeInfo
    var cmd = 8
    var userId: String? = AppManager.unitName
    /**
     * These values are copied once, so later edits to exchangeInfo do not update them.
     */
    var amount: String? = exchangeInfo.amount
    /**
     * Null when the info has no destination coin.
     */
    var destCoin: String? = exchangeInfo.destCoin?.symbol
    var rate: String? = exchangeInfo.rate
    var receiptAddress: String? = exchangeInfo.receiptAddress
    var receiptMemo: String? = exchangeInfo.receiptMemo
    var returnAddress: String? = exchangeInfo.returnAddress
    var returnMemo: String? = exchangeInfo.returnMemo
    var srcCoin: String? = exchangeInfo.srcCoin?.symbol


    init {
        this.exchangeInfo = exchangeInfo

    }
}
