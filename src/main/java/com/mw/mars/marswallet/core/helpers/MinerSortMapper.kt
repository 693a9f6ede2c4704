package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import io.reactivex.functions.Function

/** Orders the miner list as the user chose (KEY_MINER_SORT_TYPE): by total cash, else by serial number. */
object MinerSortMapper : Function<List<MinerStatusDTO>, List<MinerStatusDTO>> {
    override fun apply(miners: List<MinerStatusDTO>): List<MinerStatusDTO> {
        if (PreferencesManager.getInt("KEY_MINER_SORT_TYPE") == MINER_SORT.TOTALCASH.value) {
            return miners.sortedWith(MinerListOrder.INSTANCE.cashComparator)
        }
        return MinerListOrder.INSTANCE.minerTransform.apply(miners)
    }
}
