/*
 * Carries exchange order details; the list defaults to empty but may be null.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

import com.mw.mars.marswallet.core.entities.ExchangeDetail

data class QueryProgressResponse(val orders: MutableList<ExchangeDetail>? = mutableListOf())
