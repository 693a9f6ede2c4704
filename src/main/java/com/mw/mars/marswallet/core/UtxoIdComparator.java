/*
 * Comparator for utxo sorting by id, highest first.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.Utxo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders utxos by id, highest first. */
public final class UtxoIdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Swapping the operands reverses the order: ids 5 and 9 compare as 9 against 5, positive,
        // so 9 sorts first.
        return ComparisonsKt.compareValues(((Utxo) second).getId(), ((Utxo) first).getId());
    }
}
