/*
 * Count-down timer for an exchange detail screen: each tick writes the remaining time into the
 * expiry label, and when the count reaches its end the status label is set to the completed text.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.CountDownTimer
import android.widget.TextView
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.extensions.formatMillis
import com.mw.mars.marswallet.mainnet.R

class ExchangeExpireTimer(
    detail: ExchangeDetail,
    millisInFuture: Long,
    countDownInterval: Long,
    private val fragment: ExchangeDetailFragment2
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.view!!.findViewById<TextView>(R.id.tv_expire_time).text = millisUntilFinished.formatMillis()
    }

    /**
     * Runs once, after the final tick.
     */
    override fun onFinish() {
        fragment.view!!.findViewById<TextView>(R.id.tv_exchange_status).text =
            fragment.requireContext().getString(R.string.exchange_status_complete)
    }
}
