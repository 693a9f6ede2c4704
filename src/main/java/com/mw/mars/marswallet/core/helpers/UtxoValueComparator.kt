/*
 * Sorts outputs by amount with the largest first, so 500 comes before 20.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.Utxo

/** Larger amounts first. */
object UtxoValueComparator : Comparator<Utxo> {
    override fun compare(first: Utxo, second: Utxo): Int = second.amount.compareTo(first.amount)
}
