/*
 * Holds the LiveData the download callback posts to, and starts or cancels the recovery download.
 * downloadRecovery writes to the given file's path and hands the same file to
 * RestoreDownloadCallback for its size check.
 */
package com.mw.mars.marswallet.core

import androidx.lifecycle.MutableLiveData
import com.maning.updatelibrary.http.DownloadFileUtils
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import java.io.File

object RestoreManager {

    val progressLiveData = MutableLiveData<OnSyncProgressData>()
    val resultLiveData = MutableLiveData<OnSyncProgressData>()

    fun downloadRecovery(file: File) {
        DownloadFileUtils.with()
            .url("https://files.example/download/recovery.bin")
            .downloadPath(file.path)
            .execute(RestoreDownloadCallback(file))
    }

    fun cancelDownloads() {
        DownloadFileUtils.cancleAll()
    }
}
