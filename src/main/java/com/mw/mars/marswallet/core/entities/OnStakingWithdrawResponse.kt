/*
 * Plain class holding a staking identifier and a nullable boolean result.
 */
package com.mw.mars.marswallet.core.entities

class OnStakingWithdrawResponse(val stakingID: String, val result: Boolean?)
