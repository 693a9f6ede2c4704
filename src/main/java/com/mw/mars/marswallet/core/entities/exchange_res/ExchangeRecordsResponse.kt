/*
 * Response payload listing exchange orders, an empty list by default.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

import com.mw.mars.marswallet.core.entities.ExchangeDetail

data class ExchangeRecordsResponse(

    var order: List<ExchangeDetail> = emptyList()
)
