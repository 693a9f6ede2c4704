/*
 * Runs a countdown on a background thread, sending each remaining second to onProgress on the main
 * thread, then runs task and calls onFinished with true if it was not cancelled. startCountdown
 * sets the fields and starts it, and an AsyncTask instance can be executed only once.
 */
package com.mw.mars.marswallet.core.helpers

import android.os.AsyncTask

class CountdownTask : AsyncTask<Void?, Int?, Boolean?>() {
    private var remainingSeconds = 0
    private var task: (()-> Unit)? = null
    private var onFinished: ((Boolean)->Unit)? = null
    private var onProgress: ((Int)->Unit)? = null

    companion object CountdownTaskStarter {
        fun startCountdown(
            seconds: Int,
            task: () -> Unit,
            onProgress: ((Int)->Unit)? = null,
            onFinished: ((Boolean)->Unit)? = null
        ): CountdownTask {
            return CountdownTask().apply {
                this.task = task
                this.onProgress = onProgress
                this.onFinished = onFinished
                this.remainingSeconds = seconds
                // execute is called last so that doInBackground reads fields that are already set.
                this.execute()
            }
        }
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        publishProgress(remainingSeconds)
        // With seconds = 3 this publishes 3, 2, 1, 0 about one second apart. A value of zero or
        // less publishes only that value and returns at once.
        while (remainingSeconds > 0 && !isCancelled) {
            Thread.sleep(1000)
            if (!isCancelled) {
                publishProgress(--remainingSeconds)
            }
        }
        return !isCancelled
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        val isTaskCompleted = if (!isCancelled) {
            task?.invoke()
            true
        } else {
            false
        }
        onFinished?.invoke(isTaskCompleted)
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        values[0]?.let { onProgress?.invoke(it) }
    }
}
