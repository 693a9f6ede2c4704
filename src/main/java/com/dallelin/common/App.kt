package com.dallelin.common

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * The process's application and a main-thread handler, for code that has no context of its own.
 * The application is set once at start (AppInitializer).
 */
class App {
    companion object {
        lateinit var context: Application
        val handler = Handler(Looper.getMainLooper())
    }
}
