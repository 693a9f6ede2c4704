package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.Api

class WelcomeRestoreRepository : BaseRepository(), RestoreRepository {
    /** The wallet library's word list: the words a seed is made of. */
    override fun getWords(): List<String> = Api.getDictionary().toList()
}
