package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.RestoreManager
import com.mw.mars.marswallet.core.helpers.PreferencesManager

class RestoreModeChoiceRepositoryImpl : BaseRepository(), RestoreModeChoiceRepository {

    /** A recovery download still running from an earlier restore is stopped. */
    override fun prepareRestore() {
        RestoreManager.cancelDownloads()
    }

    /**
     * The restore is under way until the wallet screen clears the flag; a start before that drops the half-restored
     * wallet (MarsApplication).
     */
    override fun saveRestoreChoice() {
        PreferencesManager.putBoolean("KEY_UNFINISHED_RESTORE", true)
    }
}
