/*
 * Holds the list of exchange addresses, empty when none are supplied.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

import com.mw.mars.marswallet.core.entities.ExchangeAddress

data class GetExchangeAddressResponse(
    var addrInfo: List<ExchangeAddress> = listOf()
)
