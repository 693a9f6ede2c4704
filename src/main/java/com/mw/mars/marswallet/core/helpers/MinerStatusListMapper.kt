/*
 * Sorts miner lists for RxJava streams by the serial comparator held in MinerListOrder.INSTANCE,
 * returning a new list.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import io.reactivex.functions.Function

object MinerStatusListMapper : Function<List<MinerStatusDTO>, List<MinerStatusDTO>> {
    override fun apply(miners: List<MinerStatusDTO>): List<MinerStatusDTO> {
        return miners.sortedWith(MinerListOrder.INSTANCE.serialComparator)
    }
}
