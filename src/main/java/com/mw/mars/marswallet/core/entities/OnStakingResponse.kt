/*
 * Immutable value carrying a staking identifier and an integer status code.
 */
package com.mw.mars.marswallet.core.entities

data class OnStakingResponse(val stakingID: String, val status: Int)
