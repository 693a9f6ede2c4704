package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppConfig
import java.io.File

class WalletRepository : BaseRepository() {

    /** The CSV file of the transaction history, in the transactions dir (shared through the FileProvider). */
    fun getExportFile(): File = File(AppConfig.transactionsDir, "transactions.csv").apply { parentFile?.mkdirs() }
}
