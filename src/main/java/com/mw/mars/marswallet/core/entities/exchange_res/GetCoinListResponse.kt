/*
 * Response payload listing supported coins, defaulting to an empty list but allowing null.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

data class GetCoinListResponse(
    val coinList: List<SupportCoin>? = ArrayList()
)
