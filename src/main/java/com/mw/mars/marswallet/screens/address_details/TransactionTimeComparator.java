/*
 * Orders TxDescription items newest first: swapping the arguments reverses compareValues, so
 * modify times 9 and 5 sort as 9 then 5.
 */
package com.mw.mars.marswallet.screens.address_details;

import com.mw.mars.marswallet.core.entities.TxDescription;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TransactionTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((TxDescription) t2).getModifyTime(), ((TxDescription) t1).getModifyTime());
    }
}
