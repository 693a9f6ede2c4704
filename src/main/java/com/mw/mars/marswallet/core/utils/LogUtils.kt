package com.mw.mars.marswallet.core.utils

import android.util.Log
import com.mw.mars.marswallet.core.helpers.Status

/**
 * The app's log. Reached as LogUtils.log(...) or, through the companion's name, LogUtils.Logger.log(...).
 */
class LogUtils {
    companion object Logger {
        private const val TAG = "MarsWallet"
        /** Logcat cuts an entry at about 4000 characters. */
        private const val CHUNK = 4000

        @JvmStatic
        fun log(message: String) {
            Log.i(TAG, message)
        }

        @JvmStatic
        fun d(message: String) {
            Log.d(TAG, message)
        }

        /** Logs the whole message, in as many entries as its length needs. */
        @JvmStatic
        fun d_all(message: String) {
            for (start in message.indices step CHUNK) {
                Log.d(TAG, message.substring(start, minOf(message.length, start + CHUNK)))
            }
        }

        @JvmStatic
        fun logStatus(status: Status, message: String) {
            log("$message: $status")
        }
    }
}
