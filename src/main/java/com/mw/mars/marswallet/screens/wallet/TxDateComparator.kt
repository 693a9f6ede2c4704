/*
 * Sorts transactions by createTime in descending order.
 */
package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.core.entities.TxDescription

/** Newest transaction first. */
class TxDateComparator : Comparator<TxDescription> {
    /**
     * o2 is compared before o1, so times 5 and 9 sort with 9 first.
     */
    override fun compare(o1: TxDescription, o2: TxDescription) = o2.createTime.compareTo(o1.createTime)
}
