/*
 * Holds an exchange rate, null by default, and fees defaulting to empty strings.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

data class QueryRateResponse(
    val rate: String? = null,
    val srcFee: String? = "",
    val destFee: String? = ""
)
