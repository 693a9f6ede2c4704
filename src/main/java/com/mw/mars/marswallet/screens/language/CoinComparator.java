/*
 * Orders Language objects alphabetically by name; each argument is cast to Language, so only lists
 * of Language can be sorted.
 */
package com.mw.mars.marswallet.screens.language;

import com.dallelin.common.drawable.Language;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CoinComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o1, T o2) {
        return ComparisonsKt.compareValues(((Language) o1).getName(), ((Language) o2).getName());
    }
}
