/*
 * Static tables for the ecology screen, built once in the static block when the class loads.
 * periods holds pairs of two strings; levels maps an integer key to a pair of a label string and
 * an integer, and the getters hand out these same lists.
 */
package com.mw.mars.marswallet.screens.ecology;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class EcologyConfig {
    public static final EcologyConfig INSTANCE = new EcologyConfig();
    /**
     * Public and non-final, so any code can replace or edit these lists, and the change is seen
     * through the getters too.
     */
    public static ArrayList<Pair<String, String>> periods;
    public static ArrayList<Pair<Integer, Pair<String, Integer>>> levels;

    private EcologyConfig() {
    }

    static {
        ArrayList<Pair<String, String>> arrayList = new ArrayList<>();
        arrayList.add(new Pair<>("15", "6"));
        arrayList.add(new Pair<>("30", "12"));
        arrayList.add(new Pair<>("90", "18"));
        arrayList.add(new Pair<>("180", "25"));
        arrayList.add(new Pair<>("360", "30"));
        periods = arrayList;
        ArrayList<Pair<Integer, Pair<String, Integer>>> arrayList2 = new ArrayList<>();
        // Keys rise in order; levels.get(3), for example, has first 300000 and second ("30W", 10),
        // so a label need not be the key's digits.
        arrayList2.add(TuplesKt.to(1000, TuplesKt.to("1000", 1)));
        arrayList2.add(TuplesKt.to(10000, TuplesKt.to("10000", 2)));
        arrayList2.add(TuplesKt.to(50000, TuplesKt.to("50000", 5)));
        arrayList2.add(TuplesKt.to(300000, TuplesKt.to("30W", 10)));
        arrayList2.add(TuplesKt.to(1000000, TuplesKt.to("100W", 15)));
        levels = arrayList2;
    }

    public final ArrayList<Pair<String, String>> getPeriods() {
        return periods;
    }

    public final ArrayList<Pair<Integer, Pair<String, Integer>>> getLevels() {
        return levels;
    }
}
