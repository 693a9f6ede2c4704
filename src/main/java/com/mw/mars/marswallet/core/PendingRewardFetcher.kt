/*
 * Each run fetches the addresses one after another with blocking HTTP calls, so it must not run on
 * the main thread. The summed result is written into AppManager.hashratePending, and assetSubject
 * is notified only when the total is positive.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.utils.LogUtils
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL

/**
 * Background fetch of pending rewards for the given wallet addresses.
 * Sums data[].pending_reward_groth from GET /api/hashrate/wallet/{addr};
 * an address whose request fails is logged and skipped.
 */
internal class PendingRewardFetcher(private val addresses: List<String>) : Runnable {
    override fun run() {
        // BigInteger keeps the sum of many Long values from overflowing.
        var total = BigInteger.ZERO
        for (addr in addresses) {
            try {
                val conn = (URL("https://explorer.example/api/hashrate/wallet/$addr").openConnection() as HttpURLConnection).apply {
                    // With 8-second connect and read timeouts, a single unresponsive address can
                    // hold the loop for about 16 seconds.
                    connectTimeout = 8000
                    readTimeout = 8000
                    requestMethod = "GET"
                }
                val rewardData = try {
                    BufferedReader(InputStreamReader(conn.getInputStream(), Charsets.UTF_8)).use { it.readText() }
                } finally {
                    conn.disconnect()
                }
                // A response without a "data" array skips that address without logging.
                val data = JSONObject(rewardData).optJSONArray("data") ?: continue
                for (i in 0 until data.length()) {
                    val pending = data.getJSONObject(i).optLong("pending_reward_groth", 0L)
                    // A missing field defaults to 0, and zero or negative values are not added.
                    if (pending > 0) total = total.add(BigInteger.valueOf(pending))
                }
            } catch (e: Exception) {
                LogUtils.log("hashrate pending fetch fail: ${e.message}")
            }
        }
        // The total is overwritten on every run, so if every request fails it becomes zero, and no
        // notification is sent.
        AppManager.hashratePending = total
        if (total > BigInteger.ZERO) {
            AppManager.assetSubject.onNext(1)
        }
    }
}
