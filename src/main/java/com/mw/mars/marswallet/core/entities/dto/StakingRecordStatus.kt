package com.mw.mars.marswallet.core.entities.dto

import androidx.annotation.StringRes
import com.mw.mars.marswallet.mainnet.R

/** The staking record tabs: which StakingStatusDTO.bDone codes each holds, and its title. */
enum class StakingRecordStatus(val value: IntArray, @StringRes val text: Int) {
    IN_PROGRESS(intArrayOf(0), R.string.staking_in_progress),
    COMPLETE(intArrayOf(1), R.string.staking_complete),
    FAILURE(intArrayOf(2), R.string.staking_failure)
}
