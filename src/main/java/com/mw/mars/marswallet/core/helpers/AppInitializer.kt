package com.mw.mars.marswallet.core.helpers

import com.dallelin.common.App
import com.mw.mars.marswallet.core.MarsApplication

/** Hands the application to the helpers that need a context of their own (com.dallelin.common.App). */
class AppInitializer {
    fun initialize() {
        App.context = MarsApplication.instance
    }
}
