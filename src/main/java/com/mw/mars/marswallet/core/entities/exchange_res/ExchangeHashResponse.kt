/*
 * Response payload with one transaction hash string, empty by default.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

data class ExchangeHashResponse(
    val hash: String? = ""
)
