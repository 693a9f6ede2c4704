package com.mw.mars.marswallet.screens.wallet_multicoin

import android.view.View
import com.mw.mars.marswallet.core.utils.FadeAnimUtils
import io.reactivex.functions.Consumer

/**
 * Fades the view out when the timer fires.
 */
internal class FadeOutConsumer(private val view: View) : Consumer<Long> {
    override fun accept(t: Long) {
        FadeAnimUtils.fade(view, 1f, 0f, null)
    }
}
