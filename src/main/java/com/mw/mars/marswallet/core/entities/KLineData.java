/*
 * A list of KLineDataItem entries whose Object-typed lookup and removal overrides accept only
 * KLineDataItem arguments, answer as if the element were absent for anything else, and forward
 * matches to typed overloads that call ArrayList.
 */
package com.mw.mars.marswallet.core.entities;

import java.util.ArrayList;

public final class KLineData extends ArrayList<KLineDataItem> {

    public boolean contains(KLineDataItem kLineDataItem) {
        return super.contains(kLineDataItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(KLineDataItem kLineDataItem) {
        return super.indexOf(kLineDataItem);
    }

    public int lastIndexOf(KLineDataItem kLineDataItem) {
        return super.lastIndexOf(kLineDataItem);
    }

    /**
     * Removal by position goes through removeAt, so remove(int) and removeAt always behave the
     * same.
     */
    @Override
    public final KLineDataItem remove(int i) {
        return removeAt(i);
    }

    public KLineDataItem removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    /**
     * A null argument fails instanceof, so contains(null) is false even if a null element was
     * added.
     */
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof KLineDataItem) {
            return contains((KLineDataItem) obj);
        }
        return false;
    }

    /**
     * Other types, null included, give -1 without searching the list.
     */
    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof KLineDataItem) {
            return indexOf((KLineDataItem) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof KLineDataItem) {
            return lastIndexOf((KLineDataItem) obj);
        }
        return -1;
    }

    public boolean remove(KLineDataItem kLineDataItem) {
        return super.remove(kLineDataItem);
    }

    /**
     * Arguments that are not KLineDataItem, null included, return false and leave the list
     * unchanged.
     */
    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof KLineDataItem) {
            return remove((KLineDataItem) obj);
        }
        return false;
    }
}
