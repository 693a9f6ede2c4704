/*
 * Lets the default navigation animation from NavigationAnimUtils.defaultAnim() be passed anywhere
 * a NavOptionsBuilder lambda is accepted.
 */
package com.mw.mars.marswallet.screens.market.exchange

import androidx.navigation.NavOptionsBuilder
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils

internal object ExchangeListNavAnim : (NavOptionsBuilder) -> Unit {
    override operator fun invoke(options: NavOptionsBuilder) {
        options.anim(NavigationAnimUtils.defaultAnim())
    }
}
