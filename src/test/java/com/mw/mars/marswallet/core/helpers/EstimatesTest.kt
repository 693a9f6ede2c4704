/*
 * Checks FeeRateEstimator's remaining-time estimate, CountdownTask's ticks and cancellation, and
 * the amount conversion and formatting helpers together with ExchangeDetail's progress. The
 * estimator is a shared singleton that tests start and stop, and it is stopped after each test, so
 * every test begins with it stopped. The countdown tests poll the main looper through waitFor
 * because their callbacks arrive over time.
 */
package com.mw.mars.marswallet.core.helpers

import android.os.Looper
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.math.BigInteger

/** Remaining-time estimates, the countdown of the send confirmation, and the amount units. */
@RunWith(RobolectricTestRunner::class)
class EstimatesTest {

    @After
    fun stopEstimator() = FeeRateEstimator.INSTANCE.stop()

    @Test
    fun confirmTimeNeedsAStartedEstimatorAndATotal() {
        // A stopped estimator answers -1; a started one also answers -1 when the total is 0.
        assertEquals(-1, FeeRateEstimator.INSTANCE.estimateConfirmTime(10, 100))
        FeeRateEstimator.INSTANCE.start()
        assertEquals(-1, FeeRateEstimator.INSTANCE.estimateConfirmTime(10, 0))
        // half the blocks within the first second: one or two seconds left
        assertTrue(FeeRateEstimator.INSTANCE.estimateConfirmTime(500, 1000) in 1..2)
        // Stopping and starting again resets the start, so with zero blocks of progress the
        // estimate reaches its cap.
        FeeRateEstimator.INSTANCE.stop()
        FeeRateEstimator.INSTANCE.start()
        // no progress yet: the estimate is capped at four hours
        assertEquals(14400, FeeRateEstimator.INSTANCE.estimateConfirmTime(0, 1000))
    }

    @Test
    fun countdownRunsTheTaskAfterTheLastTick() {
        val ticks = ArrayList<Int>()
        var ran = false
        var finished: Boolean? = null
        // A one-second countdown ticks 1, then 0, then runs the task and reports true to the
        // finish callback.
        CountdownTask.startCountdown(1, { ran = true }, { ticks.add(it) }, { finished = it })
        waitFor { finished != null }
        assertEquals(listOf(1, 0), ticks)
        assertTrue(ran)
        assertEquals(true, finished)
    }

    @Test
    fun cancelledCountdownSkipsTheTask() {
        var ran = false
        var finished: Boolean? = null
        // Cancelled at once, a five-second countdown runs neither the task nor the finish callback
        // during waitFor's full three seconds.
        CountdownTask.startCountdown(5, { ran = true }, null, { finished = it }).cancel(false)
        waitFor { false }
        assertFalse(ran)
        assertEquals(null, finished)
    }

    @Test
    fun amountUnitsAndExchangeProgress() {
        // 12345 units is 1.2345 coins, and 1.23456 coins is 12345 units, the fifth decimal
        // dropped. Thousands are grouped with commas, true gives "-0.5" for 5000 units, and "1,0"
        // does not parse, so it gives zero.
        assertEquals(BigDecimal("1.2345"), BigInteger.valueOf(12345).convertToMars().stripTrailingZeros())
        assertEquals(BigInteger.valueOf(12345), BigDecimal("1.23456").convertToIron())
        assertEquals("1,234,567.891", BigDecimal("1234567.891").formatMarsString())
        assertEquals("-0.5", BigInteger.valueOf(5000).convertToSignedMarsString(true))
        assertEquals(BigDecimal.ZERO, parseBigDecimalOrZero("1,0"))
        assertEquals("1.23456789", formatPlainWithScale("1.23456789123", 12))
        // a coin that gives no precision is shown to 8 places
        assertEquals("1.23456789", formatScaledPlain(BigDecimal("1.23456789123"), null))

        // Three amounts of 1 give a recharge amount of 3 and a progress of 33; an empty detail
        // gives a progress of 0.
        val detail = ExchangeDetail().apply { okExchangeAmout = "1"; needReturnAmount = "1"; hadReturnAmount = "1" }
        assertEquals(BigDecimal("3"), detail.calculateRechargeAmount())
        assertEquals(33, detail.exchangeProgress)
        assertEquals(0, ExchangeDetail().exchangeProgress)
    }

    /**
     * Idles the main looper every 20 ms until done holds or 3 seconds pass; a timeout does not
     * fail, so callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 3000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
