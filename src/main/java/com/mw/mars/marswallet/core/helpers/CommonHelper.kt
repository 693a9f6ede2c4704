/*
 * Checks for, deletes and restores wallet and node database files under fixed names in
 * AppConfig.filesDir.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.AppConfig
import java.io.File

fun List<*>.prepareForLog(): String {
    return this.joinToString { it.toString() }
}

fun hasRecoverWalletDb(): Boolean {
    val walletDbRecover = File(AppConfig.filesDir, "wallet_recover.db")
    return walletDbRecover.exists()
}

/**
 * Deletes the node database and its journal; a file that is missing is simply skipped.
 */
fun deleteNodeDb() {
    File(AppConfig.filesDir, "node.db").delete()
    File(AppConfig.filesDir, "node.db-journal").delete()
}

fun deleteWalletDb() {
    File(AppConfig.filesDir, "wallet.db").delete()
}

// Replaces the wallet database and node journal with their recovery copies, if present
fun restoreRecoverFiles() {
    val walletDb = File(AppConfig.filesDir, "wallet.db")
    val walletDbRecover = File(AppConfig.filesDir, "wallet_recover.db")
    if (walletDbRecover.exists()) {
        // The current file is deleted first so the recovery copy can take its name.
        if (walletDb.exists()) {
            walletDb.delete()
        }
        walletDbRecover.renameTo(walletDb)
    }

    // Only the journal has a recovery copy here, and node.db itself is left untouched.
    val nodeDbJournal = File(AppConfig.filesDir, "node.db-journal")
    val nodeDbJournalRecover = File(AppConfig.filesDir, "node.db-journal_recover")
    if (nodeDbJournalRecover.exists()) {
        if (nodeDbJournal.exists()) {
            nodeDbJournal.delete()
        }
        nodeDbJournalRecover.renameTo(nodeDbJournal)
    }
}
