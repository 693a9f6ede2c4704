/*
 * Options builder action that sets the shared default animations from NavigationAnimUtils on the
 * given NavOptionsBuilder.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import androidx.navigation.NavOptionsBuilder
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils

internal object NavAnimInitTitleView : (NavOptionsBuilder) -> Unit {

    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.anim(NavigationAnimUtils.defaultAnim())
    }
}
