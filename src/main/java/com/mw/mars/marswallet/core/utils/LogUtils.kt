package com.mw.mars.marswallet.core.utils

import android.util.Log
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.helpers.Status
import java.io.File
import java.util.Date

/**
 * The app's log. Reached as LogUtils.log(...) or, through the companion's name, LogUtils.Logger.log(...).
 * Each entry also goes into the file wallet.log of AppConfig.logsDir, which Send logs attaches.
 */
class LogUtils {
    companion object Logger {
        private const val TAG = "MarsWallet"
        /** Logcat cuts an entry at about 4000 characters. */
        private const val CHUNK = 4000

        @JvmStatic
        fun log(message: String) {
            Log.i(TAG, message)
            toFile(message)
        }

        @JvmStatic
        fun d(message: String) {
            Log.d(TAG, message)
            toFile(message)
        }

        /** Logs the whole message, in as many entries as its length needs. */
        @JvmStatic
        fun d_all(message: String) {
            for (start in message.indices step CHUNK) {
                Log.d(TAG, message.substring(start, minOf(message.length, start + CHUNK)))
            }
            toFile(message)
        }

        /** Appended once MarsApplication has set logsDir. */
        @Synchronized
        private fun toFile(message: String) {
            if (AppConfig.logsDir.isNotEmpty()) File(AppConfig.logsDir).apply { mkdirs() }.resolve("wallet.log").appendText("${Date()} $message\n")
        }

        @JvmStatic
        fun logStatus(status: Status, message: String) {
            log("$message: $status")
        }
    }
}
