/*
 * Converts between integer base units and decimal Mars amounts at 10000 units per Mars, formats
 * amounts as text, parses strings leniently to zero, and computes staking profit. Mars text uses
 * US symbols whatever the device locale. The profit path runs from calculateProfit through
 * getLevelName for the base rate and getExtraProfitRate for the bonus, both read from
 * EcologyConfig.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.TokenPriceDto
import com.mw.mars.marswallet.screens.ecology.EcologyConfig
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun BigInteger.convertToMars(): BigDecimal {
    val bigDecimal = BigDecimal(this)
    // For example, 12345 units gives 1.2345.
    return bigDecimal * BigDecimal("0.0001")
}

fun BigInteger.convertToMarsString(): String {
    return convertToMars().formatMarsString()
}

fun BigInteger.convertToMarsStringNoComma(): String {
    return convertToMars().formatMarsStringNoComma()
}

fun BigDecimal.formatMarsStringNoComma(): String {
    // This keeps at most eight fraction digits and drops trailing zeros, so 1.50 prints as "1.5".
    return DecimalFormat("#######.########").apply {
        decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US)
    }.format(this)
}


fun BigDecimal.formatMarsString(): String {
    return DecimalFormat("#,###,###.########").apply {
        decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US)
    }.format(this)
}

fun BigInteger.convertToSignedMarsString(isNegative: Boolean): String {
    val unsigned = convertToMarsString()
    val prefix = if (isNegative) '-' else '+'
    return "$prefix$unsigned"
}

fun BigDecimal.formatAmountRmb(): String {
    return DecimalFormat("###,###,###,###.##").format(this)
}

fun BigDecimal.convertToIron(): BigInteger {
    // toBigInteger truncates, so 1.23456 becomes 12345.6 and then 12345.
    val bigDecimal = this * BigDecimal("10000")
    return bigDecimal.toBigInteger()
}

fun getTotalSupply(): BigInteger {
    return BigInteger("18000000000000000000")
}

fun parseLongOrZero(value: String?): Long {
    return try {
        val sanitized = if (value.isNullOrBlank()) "0" else value
        sanitized.toLong()
    } catch (e: Exception) {
        0L
    }
}

fun parseBigDecimalOrZero(value: String?): BigDecimal {
    return try {
        val sanitized = if (value.isNullOrBlank()) "0" else value
        BigDecimal(sanitized)
    } catch (e: Exception) {
        BigDecimal.ZERO
    }
}

fun formatPlainWithScale(value: String?, decimals: Int?): String {
    if (value.isNullOrBlank()) return "0"
    return try {
        // A null decimals value counts as 8, and any value above 8 is cut to 8. For example,
        // "1.23456789123" with decimals 18 gives "1.23456789".
        val scale = if ((decimals ?: 8) > 8) 8 else (decimals ?: 8)
        parseBigDecimalOrZero(value).setScale(scale, RoundingMode.DOWN).toPlainString()
    } catch (e: Exception) {
        e.printStackTrace()
        value
    }
}

fun formatScaledPlain(value: BigDecimal?, decimals: Int?): String {
    val scale = if ((decimals ?: 8) > 8) 8 else (decimals ?: 8)
    return value?.setScale(scale, RoundingMode.DOWN)?.toPlainString() ?: "0"
}

// The market screens call these as extensions of the text or number they format.
@JvmName("parseLongOrZeroOf")
fun String?.parseLongOrZero(): Long = parseLongOrZero(this)

/**
 * JvmName is needed because each extension compiles to the same static JVM signature as the
 * top-level function it wraps.
 */
@JvmName("parseBigDecimalOrZeroOf")
fun String?.parseBigDecimalOrZero(): BigDecimal = parseBigDecimalOrZero(this)

@JvmName("formatPlainWithScaleOf")
fun String?.formatPlainWithScale(decimals: Int?): String = formatPlainWithScale(this, decimals)

@JvmName("formatScaledPlainOf")
fun BigDecimal?.formatScaledPlain(decimals: Int?): String = formatScaledPlain(this, decimals)

/**
 * This delegates to the String version, so blank text gives "0" and the same scale cap applies.
 */
@JvmName("formatScaledPlainOfText")
fun String?.formatScaledPlain(decimals: Int?): String = formatPlainWithScale(this, decimals)


fun getExtraProfitRate(amount: BigDecimal): Int {
    // EcologyConfig.levels为Pair，first为金额下限，second.second为利率
    for (i in EcologyConfig.levels.indices.reversed()) {
        val (threshold, rate) = EcologyConfig.levels[i]
        if (amount >= threshold.toBigDecimal()) return rate.second
    }
    return 0
}

fun calculateProfit(amount: BigDecimal, periodDays: Int): BigDecimal {
    val baseRateStr = getLevelName(periodDays)
    // An unknown period makes getLevelName return null, which parses to a base rate of zero.
    val baseRate = parseBigDecimalOrZero(baseRateStr)
    val extraRate = getExtraProfitRate(amount).toBigDecimal()
    val totalRate = baseRate + extraRate
    val hours = periodDays.toBigDecimal()
    // For example, amount 1000 with base rate 5, extra rate 1 and 30 days gives 1000 × 6 × 30 /
    // 36000 = 5.0000.
    return (amount * totalRate * hours).divide(BigDecimal(36000), 4, RoundingMode.DOWN)
}
fun getLevelName(i:Int):String?{
    // The period is matched by its decimal text, and the second element of the matching entry is
    // returned.
    return EcologyConfig.periods.find { it.first == "$i" }?.second
}

fun formatTokenValueUsd(dto: TokenPriceDto?): String {
    if (dto == null) return "0.00"
    return try {
        // A missing or unparsable price or rate becomes zero, so the result is "0".
        val usdPrice = parseBigDecimalOrZero(dto.price) * parseBigDecimalOrZero(dto.baseUsdRate)
        usdPrice.formatAmountRmb()
    } catch (e: Exception) {
        e.printStackTrace()
        "0.00"
    }
}
