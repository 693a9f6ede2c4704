package com.mw.mars.marswallet.core;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders files by last modification time, oldest first. */
public final class FileModifiedComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // lastModified returns 0 for a missing file, so such files sort first.
        return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
    }
}
