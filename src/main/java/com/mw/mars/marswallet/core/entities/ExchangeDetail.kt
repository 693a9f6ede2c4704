/*
 * Holds one swap record as decimal strings and derives a summed amount, a whole-number progress
 * percent and a status enum from them. The amount strings are read through parseBigDecimalOrZero
 * before any arithmetic. The Parcelable part writes only a marker int, and the creator returns a
 * new instance with default field values.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable
import com.mw.mars.marswallet.core.helpers.EXCHANGE_STATUS
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import java.math.BigDecimal

class ExchangeDetail() : Parcelable {

    var srcCoin = ""
    var destCoin = ""
    var swapId = ""
    var needReturnAmount = ""//待退款金额
    var hadReturnAmount = ""//已退款金额
    var startTimestamp = ""
    var remainTimestamp = ""//剩余时间
    var okExchangeAmout = ""//实际兑换金额
    var rate = ""//比例
    var serviceCharge = ""//手续费
    var proxyAddress = ""//充值地址
    var extraAddress = ""
    /**
     * Raw status value; exchangeStatusType turns it into the enum.
     */
    var exchangeStatus = EXCHANGE_STATUS.IN_PROGRESS.value

    /**
     * Adds pending refund, refunded and exchanged amounts, for example 2 + 1 + 7 = 10.
     */
    fun calculateRechargeAmount(): BigDecimal {
        return parseBigDecimalOrZero(needReturnAmount).add(
            parseBigDecimalOrZero(hadReturnAmount)
        ).add(
            parseBigDecimalOrZero(okExchangeAmout)
        )
    }

    /**
     * Exchanged share of the total, truncated to an int: exchanged 7 with 2 pending and 1 refunded
     * gives 7 / 10 = 0.70000000, times 100 is 70. It returns 0 when nothing was exchanged, which
     * also keeps the divisor from being zero.
     */
    val exchangeProgress: Int get() {
        try {
            var payedAmout = parseBigDecimalOrZero(okExchangeAmout)
            var remainAmout = parseBigDecimalOrZero(needReturnAmount).add(parseBigDecimalOrZero(hadReturnAmount))
            if (payedAmout > BigDecimal.ZERO) {
                var totalAmout = payedAmout.add(remainAmout)
                var progress =
                    payedAmout.divide(totalAmout, 8, BigDecimal.ROUND_DOWN).multiply(BigDecimal(100))
                return progress.toInt()

            }
            return 0

        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Any value other than FAILURE or COMPLETE, including unknown ones, maps to IN_PROGRESS.
     */
    val exchangeStatusType: EXCHANGE_STATUS get() =
        when (exchangeStatus) {
            EXCHANGE_STATUS.FAILURE.value -> EXCHANGE_STATUS.FAILURE
            EXCHANGE_STATUS.COMPLETE.value -> EXCHANGE_STATUS.COMPLETE
            else -> EXCHANGE_STATUS.IN_PROGRESS
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeDetail> {
            override fun createFromParcel(parcel: Parcel): ExchangeDetail? {
                return if (parcel.readInt() != 0) ExchangeDetail() else null
            }

            override fun newArray(size: Int): Array<ExchangeDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
