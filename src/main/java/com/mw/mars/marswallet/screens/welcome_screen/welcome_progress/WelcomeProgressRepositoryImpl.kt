/*
 * Restores a wallet from a password and seed, and exposes the WalletListener subjects that report
 * sync progress, node stops, start failures and connection errors. restoreWalletFile runs in a
 * fixed order: close the current wallet, run startNode, create the wallet from the seed, reset
 * WalletListener.oldCurrent, start fee estimation, then import the recovery file only when it is
 * large enough. getWalletFile and resetNodeData both delete any recovery.bin in the app's external
 * files directory, and getWalletFile also returns its path.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.LocalNodeWallet
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import com.mw.mars.marswallet.core.helpers.FeeRateEstimator
import com.mw.mars.marswallet.core.helpers.NodeConnectionError
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.deleteNodeDb
import com.mw.mars.marswallet.core.helpers.deleteWalletDb
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.utils.LogUtils
import com.dallelin.common.App
import io.reactivex.subjects.Subject
import java.io.File

class WelcomeProgressRepositoryImpl : BaseRepository(), WelcomeProgressRepository {


    override fun restoreWalletFile(pass: String?, seed: String?, recoveryFile: File): Status {
        // The existing wallet is closed first, before startNode deletes the wallet database.
        closeWallet()
        startNode()
        val status = restoreWallet(pass, seed)
        WalletListener.oldCurrent = -1
        FeeRateEstimator.INSTANCE.start()
        // Files under 1024 bytes, such as a 512-byte one, are only logged and skipped. The import
        // is also skipped if getWallet() returns null. The restore status is returned in every
        // case.
        if (recoveryFile.exists() && recoveryFile.length() >= 1024) {
            getWallet()?.importRecovery(recoveryFile.absolutePath)
        } else {
            LogUtils.Logger.log("welcome, recovery.bin invalid size=" + recoveryFile.length() + ", skip importRecovery")
        }
        return status
    }

        override fun startNode() {
            // startNode here does only one thing: it deletes the wallet database.
            deleteWalletDb()
        }
    override fun nodeStoppedSubject(): Subject<Any> {
        // Each subject accessor passes a WalletListener subject and a label to execute with an
        // empty block, then casts the result back to the subject type.
        return execute(WalletListener.subOnStoppedNode, "getNodeStopped") {} as Subject<Any>
    }
    override fun nodeThreadFinishedSubject(): Subject<Any> {
        return execute(WalletListener.subOnNodeThreadFinished, "getNodeThreadFinished") {} as Subject<Any>
    }

    override fun stopNode() {
        // stopNode here does only one thing: it deletes the node database.
        deleteNodeDb()
    }

    override fun syncProgressSubject(): Subject<OnSyncProgressData> {
        return execute(WalletListener.subOnSyncProgressUpdated, "getSyncProgressUpdated") {} as Subject<OnSyncProgressData>
    }

    override fun failedNodeStartSubject(): Subject<Any> {
        return execute(WalletListener.subOnFailedToStartNode, "getFailedNodeStart") {} as Subject<Any>
    }

    override fun syncProgressUpdateSubject(): Subject<OnSyncProgressData> {
        return execute(WalletListener.subOnNodeSyncProgressUpdated, "getNodeProgressUpdated") {} as Subject<OnSyncProgressData>
    }

    override fun getWalletFile(): File {
        val file = File(App.context.getExternalFilesDir(null), "recovery.bin")
        if (file.exists()) {
            file.delete()
        }
        return file
    }

    /**
     * Performs the same recovery.bin deletion as getWalletFile but does not return the path.
     */
    override fun resetNodeData() {
        val file = File(App.context.getExternalFilesDir(null), "recovery.bin")
        if (file.exists()) {
            file.delete()
        }
    }

    override fun nodeConnectionErrorSubject(): Subject<NodeConnectionError> {
        return execute(WalletListener.subOnNodeConnectionFailed, "getNodeConnectionFailed") {} as Subject<NodeConnectionError>
    }

    /**
     * The status is logged and returned unchanged; restoreWalletFile returns it too.
     */
    override fun restoreWallet(pass: String?, seed: String?): Status {
      val status=  LocalNodeWallet.createFromSeed(pass, seed)
        LogUtils.logStatus(status, "createWallet")
        return status
    }
}
