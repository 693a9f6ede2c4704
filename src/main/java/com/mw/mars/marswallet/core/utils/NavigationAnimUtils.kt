/*
 * Supplies one animation block that sets the enter, exit and back-stack pop animations of a screen
 * change together.
 */
package com.mw.mars.marswallet.core.utils

import androidx.navigation.AnimBuilder
import com.mw.mars.marswallet.mainnet.R

/** The animations of a screen change: navOptions { anim(NavigationAnimUtils.defaultAnim()) }. */
object NavigationAnimUtils {
    fun defaultAnim(): AnimBuilder.() -> Unit = {
        enter = R.anim.enter_anim
        exit = R.anim.exit_anim
        popEnter = R.anim.enter_pop_anim
        popExit = R.anim.exit_pop_anim
    }
}
