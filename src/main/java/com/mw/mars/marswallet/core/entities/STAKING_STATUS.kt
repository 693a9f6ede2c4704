package com.mw.mars.marswallet.core.entities

/** Result code of a staking request (OnStakingResponse.status). */
enum class STAKING_STATUS(val value: Int) {
    SUCCESS(0), AMOUNT_NOT_ENOUGH(1), PARAMS_ERROR(2)
}
