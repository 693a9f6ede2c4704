/*
 * Estimates how many seconds remain until a given block height is reached, from the heights
 * reported over time. start resets the shared state. estimateConfirmTime must then be fed each new
 * height and the target height. Each call combines two blocks-per-second rates: a recent rate
 * taken from the last two calls and a long-run rate taken since start. It turns their mean into
 * remaining seconds and smooths that result over earlier results. All state is static and is
 * shared by the single INSTANCE.
 */
package com.mw.mars.marswallet.core.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public final class FeeRateEstimator {
    /**
     * Heights and times are recorded in whole seconds by estimateConfirmTime. The previous values
     * let computeRate measure the step between two calls.
     */
    private static int currentHeight;
    private static int previousHeight;
    private static int blockTotal;
    private static int estimate;
    private static long startTime;
    private static long lastTime;
    private static long previousTime;
    private static boolean started;
    /**
     * Rolling windows of samples. rateSamples holds up to 30 values, and heightSamples and
     * confirmSamples hold up to 10 each. When a window is full, the matching recent buffer
     * overwrites it from index 0.
     */
    private static List<Double> rateSamples;
    private static List<Double> heightSamples;
    private static List<Double> confirmSamples;
    private static List<Double> recentRates;
    private static List<Double> recentHeights;
    private static List<Double> recentConfirms;
    public static final FeeRateEstimator INSTANCE;

    /**
     * Blocks per second over the last interval, averaged across the rate window.
     */
    private final double computeRate() {
        if (currentHeight == 0) {
            return 0.0D;
        } else {
            long elapsed;
            // On the first call previousTime is still 0, so the interval is measured from
            // startTime.
            if (previousTime > 0L) {
                elapsed = lastTime - previousTime;
            } else {
                elapsed = lastTime - startTime;
            }

            // Two updates within the same second give an interval of 0. A floor of 1 second avoids
            // dividing by zero.
            if (elapsed < 1L) {
                elapsed = 1L;
            }

            // For example, heights going from 100 to 110 over 5 seconds give a rate of 2.0 blocks
            // per second.
            double rate = (double)(currentHeight - previousHeight) / (double)elapsed;
            // Once 30 samples exist, new rates go into recentRates, which is copied over the
            // oldest slots from index 0. For example, the 31st rate replaces slot 0 and the 32nd
            // replaces slots 0 and 1. After 30 such rates the buffer is cleared, so the next one
            // writes at slot 0 again.
            if (rateSamples.size() >= 30) {
                recentRates.add(rate);
                int index = 0;
                Iterator iterator = ((Iterable)recentRates).iterator();

                while(iterator.hasNext()) {
                    double sample = ((Number)iterator.next()).doubleValue();
                    rateSamples.set(index, sample);
                    ++index;
                }

                if (recentRates.size() >= 30) {
                    recentRates.clear();
                }
            } else {
                rateSamples.add(rate);
            }

            return CollectionsKt.averageOfDouble((Iterable)rateSamples);
        }
    }

    /**
     * Long-run rate: the current height divided by the seconds since start, reduced to the median
     * over a window of 10.
     */
    private final double computeHeightRate() {
        if (currentHeight == 0) {
            return 0.0D;
        } else {
            // The added 1 keeps the divisor positive when the call comes in the same second as
            // start.
            long elapsed = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - startTime + 1L;
            double rate = (double)currentHeight / (double)elapsed;
            if (heightSamples.size() >= 10) {
                recentHeights.add(rate);
                int index = 0;
                Iterator iterator = ((Iterable)recentHeights).iterator();

                while(iterator.hasNext()) {
                    rate = ((Number)iterator.next()).doubleValue();
                    heightSamples.set(index, rate);
                    ++index;
                }

                if (recentHeights.size() >= 10) {
                    recentHeights.clear();
                }
            } else {
                heightSamples.add(rate);
            }

            return median(heightSamples);
        }
    }

    /**
     * Does nothing if the estimator is already running, so a second start keeps the collected
     * samples.
     */
    public final void start() {
        if (!started) {
            started = true;
            startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            lastTime = previousTime = 0L;
            currentHeight = blockTotal = 0;
            rateSamples.clear();
            heightSamples.clear();
            confirmSamples.clear();
            recentRates.clear();
            recentHeights.clear();
            recentConfirms.clear();
        }

    }

    /**
     * Only clears the flag. The samples stay until the next start resets them.
     */
    public final void stop() {
        started = false;
    }

    /**
     * Returns -1 when the estimator is stopped or totalHeight is not positive, and records no
     * state in that case.
     */
    public final int estimateConfirmTime(int blockHeight, int totalHeight) {
        if (started && totalHeight > 0) {
            // The old time and height move into the previous values before the new ones are
            // written. computeRate depends on this order to measure the latest step.
            previousTime = lastTime;
            lastTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            previousHeight = currentHeight;
            currentHeight = blockHeight;
            blockTotal = totalHeight;
            double rate = this.computeRate();
            double heightRate = this.computeHeightRate();
            // Uses the mean of the two rates. For example, 2.0 and 1.0 give 1.5 blocks per second.
            estimate = this.clampBlocks((rate + heightRate) / (double)2);
            return estimate;
        } else {
            return -1;
        }
    }

    // Remaining blocks divided by blocks per second, capped at 14400 seconds.
    private final int clampBlocks(double rate) {
        // With a zero rate this is infinite: the cap is returned and the sample is not kept.
        double value = (double)(blockTotal - currentHeight) / rate;
        if (Double.isInfinite(value)) return 14400;
        if (confirmSamples.size() >= 10) {
            recentConfirms.add(value);
            int index = 0;
            Iterator iterator = ((Iterable)recentConfirms).iterator();

            while(iterator.hasNext()) {
                value = ((Number)iterator.next()).doubleValue();
                confirmSamples.set(index, value);
                ++index;
            }

            if (recentConfirms.size() >= 10) {
                recentConfirms.clear();
            }
        } else {
            confirmSamples.add(value);
        }

        value = median(confirmSamples);
        // A median above 14400 is capped at 14400. Below 120, the rounded-up mean of the window is
        // used instead. Otherwise the median is truncated. For example, samples of 90, 100 and 200
        // give a median of 100, which is under 120, so the result is ceil(130) = 130.
        return value > (double)14400 ? 14400 : (value < (double)120 ? (int)Math.ceil(CollectionsKt.averageOfDouble((Iterable)confirmSamples)) : (int)value);
    }

    /**
     * Sorts a copy of the list and takes its middle value, or the mean of the two middle values
     * when the count is even. For example, 1, 3, 5 and 7 give (3 + 5) / 2 = 4. It throws
     * IllegalArgumentException on an empty collection. Both callers add a sample before calling
     * it, so the list is never empty then.
     */
    private final <T extends Number & Comparable<? super T>> double median(Collection<? extends T> list) {
        if (!(list.isEmpty() ^ true)) {
            String message = "Cannot compute median on empty collection of numbers".toString();
            throw new IllegalArgumentException(message);
        } else {
            // Sorting a copy leaves the sample window in insertion order, which the index-based
            // overwrite depends on.
            ArrayList copy = new ArrayList((Collection)list);
            CollectionsKt.sort(copy);
            int middle = copy.size() / 2;
            double result;
            if (copy.size() % 2 == 0) {
                result = ((Number)copy.get(middle)).doubleValue();
                int lower = middle - 1;
                result = (result + ((Number)copy.get(lower)).doubleValue()) * 0.5D;
            } else {
                result = ((Number)copy.get(middle)).doubleValue();
            }

            return result;
        }
    }

    private FeeRateEstimator() {
    }

    static {
        FeeRateEstimator estimator = new FeeRateEstimator();
        INSTANCE = estimator;
        rateSamples = new ArrayList<>();
        heightSamples = new ArrayList<>();
        confirmSamples = new ArrayList<>();
        recentRates = new ArrayList<>();
        recentHeights = new ArrayList<>();
        recentConfirms = new ArrayList<>();
    }
}
