/*
 * Turns download callbacks for a recovery file into OnSyncProgressData posts on RestoreManager's
 * two LiveData objects. progressLiveData gets 0 on start, 1 to 99 while downloading, and -1 on
 * cancel. It gets 100 only when onSuccess finds the file present and at least 1024 bytes long. A
 * failed download or a missing or too-small file posts -1 to resultLiveData instead.
 */
package com.mw.mars.marswallet.core

import com.maning.updatelibrary.http.AbsFileProgressCallback
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import com.mw.mars.marswallet.core.extensions.formatSecondsLocalized
import com.mw.mars.marswallet.core.helpers.FeeRateEstimator
import com.mw.mars.marswallet.core.utils.LogUtils
import com.dallelin.common.App
import java.io.File

class RestoreDownloadCallback(val file:File) : AbsFileProgressCallback() {
    /**
     * Last integer percent seen, so several byte updates within the same percent are dropped.
     */
    private var mLastPercent = 0
    private var mStartTime = System.currentTimeMillis()
    
    override fun onStart() {
        LogUtils.log("welcome, RestoreManager onStarted download")
        mStartTime = System.currentTimeMillis()
        RestoreManager.progressLiveData.postValue(OnSyncProgressData(0, 100))
    }

    override fun onCancle() {
        LogUtils.log("welcome，RestoreManager onCancelled download")
        RestoreManager.progressLiveData.postValue(OnSyncProgressData(-1, 100))
    }

    override fun onFailed(errorMsg: String) {
        LogUtils.log("welcome，RestoreManager onError, error: $errorMsg")
        RestoreManager.resultLiveData.postValue(OnSyncProgressData(-1, 100))
    }

    override fun onProgress(currentByte: Long, totalByte: Long, done: Boolean) {
        // Integer division truncates: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
        var progress = (currentByte * 100 / totalByte).toInt()
        if(mLastPercent == progress){
            return
        }
        mLastPercent = progress

        // The estimate is built from the byte counts and sent as the third field of the progress
        // post.
        val time = FeeRateEstimator.INSTANCE.estimateConfirmTime(currentByte.toInt(), totalByte.toInt())
        LogUtils.log("welcome, RestoreManager onProgress bytesRead=$currentByte, contentLength=$totalByte, progress=$mLastPercent, time=${time.formatSecondsLocalized(App.context)}")
        // 0 and 100 are filtered out here, so 100 comes only from onSuccess after the size check.
        if (mLastPercent in 1..99) {
            RestoreManager.progressLiveData.postValue(
                OnSyncProgressData(mLastPercent, 100, time)
            )
        }
    }

    override fun onSuccess(result: String) {
        LogUtils.log("welcome, RestoreManager onSuccess download: $result")
        // 先校验文件大小
        if (!file.exists() || file.length() < 1024) {
            LogUtils.log("welcome, RestoreManager onSuccess but file invalid size=${file.length()}")
            RestoreManager.resultLiveData.postValue(OnSyncProgressData(-1, 100))
            return
        }
        // 直接跳到 100%
        RestoreManager.progressLiveData.postValue(OnSyncProgressData(100, 100))
    }
}
