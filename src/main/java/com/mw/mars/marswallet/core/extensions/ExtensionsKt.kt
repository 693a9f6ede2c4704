/*
 * Gathers top-level helpers: fragment navigation that swallows navigation exceptions, checks that
 * run an action only for one build flavor, RxJava subscription and threading shortcuts, and
 * formatting of durations, seconds-based timestamps and colors. The JvmName-annotated functions
 * forward to the extension forms, giving Java callers fragment-first or differently named entry
 * points. The only shared state is the mutable serverTime.
 */
@file:JvmName("ExtensionsKt")

package com.mw.mars.marswallet.core.extensions

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.mw.mars.marswallet.mainnet.BuildConfig
import com.mw.mars.marswallet.mainnet.R

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.max
import kotlin.math.min

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

var serverTime = 0L

fun Fragment.navigate(@IdRes resId: Int, args: Bundle?, navOptions: NavOptions?) {
  // Any exception from finding the controller or navigating, such as a fragment outside a NavHost,
  // is printed and dropped, so the call silently does nothing.
  try {
    findNavController().navigate(resId, args, navOptions)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

fun Fragment.navigate(directions: NavDirections) {
  try {
    findNavController().navigate(directions)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

/** The same, for callers that name the fragment as the first argument. */
@JvmName("navigateFrom")
fun navigate(fragment: Fragment, @IdRes resId: Int, args: Bundle?, navOptions: NavOptions?) = fragment.navigate(resId, args, navOptions)

/**
 * Both navigateFrom overloads share one JVM name but differ in parameters, so they do not clash.
 */
@JvmName("navigateFrom")
fun navigate(fragment: Fragment, directions: NavDirections) = fragment.navigate(directions)

/**
 * Compares the compiled BuildConfig.FLAVOR with flavorName; the action runs only on a match and
 * may be null, so callers can use the Boolean alone.
 */
fun runIfFlavor(flavorName: String, action: (() -> Unit)?): Boolean {
  val result = BuildConfig.FLAVOR == flavorName
  if (result) action?.invoke()
  return result
}

fun runIfMainnet(action: (() -> Unit)? = null): Boolean = runIfFlavor("mainnet", action)

fun runIfTestnet(action: (() -> Unit)? = null): Boolean = runIfFlavor("ttestnet", action)

// Always false; the action is never run.
fun isDisabled(action: (() -> Unit)?): Boolean = false

/**
 * True for a null, empty or whitespace-only id, or one exactly equal to assetID.
 */
fun isEmptyOrSame(id: String?, assetID: String): Boolean = id.isNullOrBlank() || id == assetID

// A click within a second of the last accepted one is ignored (DebouncedClickListener).
fun View.setClickAction(commit: () -> Unit) =
  setOnClickListener(DebouncedClickListener(commit))

/**
 * Returns the Disposable when subscribed, or null when condition is false, so callers get a
 * nullable result.
 */
fun <T : Any> Observable<T>.subscribeIf(condition: Boolean, onNext: (T) -> Unit) =
  if (condition) subscribe(onNext) else null

/**
 * Errors go to ErrorMessageConsumer.instance rather than RxJava's default error handler.
 */
fun <T : Any> Observable<T>.subscribeSafely(onNext: (T) -> Unit) =
  subscribe(onNext, ErrorMessageConsumer.instance)

// subscribeOn(io) followed by observeOn(main thread)
fun <T> Observable<T>.ioToMain(): Observable<T> =
  this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Shows at most two units: 3725 gives h=1, min=2, sec=5, printed as hours and minutes with the 5
 * seconds dropped.
 */
fun Int.formatSecondsLocalized(context: Context?) = run {
  val min = (this / 60) % 60
  val h = this / 3600
  val sec = this % 60
  when {
    h > 0 && min == 0 -> String.format("%d %s", h, context?.getString(R.string.h))
    h > 0 && min > 0 -> String.format(
      "%d %s %d %s",
      h,
      context?.getString(R.string.h),
      min,
      context?.getString(R.string.m)
    )
    min > 0 -> String.format(
      "%d %s %d %s",
      min,
      context?.getString(R.string.m),
      sec,
      context?.getString(R.string.s)
    )
    else -> String.format("%d %s", sec, context?.getString(R.string.s))
  }
}

fun Int.withAlpha(alpha: Float = 0.1f): Int {
  // Scales alpha to 0..255, clamps it and shifts it into the top byte; 0.1f gives 25, or 0x19 shl
  // 24, plus the color's RGB.
  val a = min(255, max(0, (alpha * 255).toInt())) shl 24
  val rgb = 0x00ffffff and this
  return a + rgb
}

// type 0: horizontal gradient across the text, type 1: vertical gradient over the text height
fun TextView.setGradientText(
  type: Int,
  @ColorInt startColor: Int,
  @ColorInt endColor: Int,
  textStr: String
) {
  // Any type other than 0 or 1 leaves the shader and text unchanged.
  when (type) {
    0 -> {
      // The width is textSize times the character count, not the measured text width.
      paint.shader = LinearGradient(
        0f,
        0f,
        paint.textSize * textStr.length,
        0f,
        startColor,
        endColor,
        Shader.TileMode.CLAMP
      )
      setText(textStr)
    }
    1 -> {
      paint.shader = LinearGradient(
        0f,
        0f,
        0f,
        paint.textSize,
        startColor,
        endColor,
        Shader.TileMode.CLAMP
      )
      setText(textStr)

    }
  }
}

fun String?.formatDate(dateFormat: String) = run {
  try {
    // Blank or non-numeric input, or any formatting failure, yields an empty string.
    if (isNullOrBlank()) ""
    else formatTimestamp(toLong(), dateFormat)
  } catch (e: Exception) {
    e.printStackTrace()
    ""
  }
}

// The timestamp is in seconds.
fun formatTimestamp(timestamp: Long?, pattern: String) = timestamp.run {
  try {
    if (this == null) {
      ""
    } else {
      val dfDate = SimpleDateFormat(pattern)
      val date = Date()
      // Seconds are multiplied by 1000 because Date.time is in milliseconds; the pattern uses the
      // default locale and time zone.
      date.time = this * 1000
      dfDate.format(date)
    }
  } catch (e: Exception) {
    e.printStackTrace()
    ""
  }
}


@JvmName("setClickActionOn")
fun setClickAction(view: View, commit: () -> Unit) = view.setClickAction(commit)

@JvmName("formatMillisOf")
fun Long.formatMillis() = formatMillis(this)

// Formats a duration in milliseconds as HH:mm:ss.
fun formatMillis(time: Long) = run {
  try {
    // 3,725,000 ms gives h=1, m=2, s=5, printed "01:02:05"; hours of 100 or more print unpadded.
    val h = time / (60 * 60 * 1000)
    val m = (time - h * 60 * 60 * 1000) / (60 * 1000)
    val s = (time - h * 60 * 60 * 1000 - m * 60 * 1000) / 1000
    val hPrint = (if (h < 10) "0$h" else h.toString()) + ":"
    val mPrint = (if (m < 10) "0$m" else m.toString()) + ":"
    val sPrint = if (s < 10) "0$s" else s.toString()
    hPrint + mPrint + sPrint
  } catch (e: Exception) {
    e.printStackTrace()
    ""
  }
}

/**
 * Removes plain spaces anywhere in the text, not only at the ends; tabs or newlines inside are
 * kept.
 */
fun EditText.getTrimmedText(): String = text.toString().trim().replace(" ", "")

fun String.trimAllSpaces(): String = trim().replace(" ", "")

fun ProgressBar.animateProgress(progressValue: Int, duration: Long) {
  // Animates from the bar's current progress to progressValue, setting progress on every frame.
  ValueAnimator.ofInt(progress, progressValue)
    .setDuration(duration).apply {
      addUpdateListener { this@animateProgress.progress = it.animatedValue as Int }
    }
    .start()
}
