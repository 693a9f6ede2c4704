package com.mw.mars.marswallet.screens.welcome_screen.welcome_create

import com.dallelin.common.drawable.Language
import com.dallelin.common.drawable.LanguageManager
import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.deleteWalletDb

class WelcomeRepositoryImpl : BaseRepository(), WelcomeRepository {
    override fun isWalletCreated(): Boolean = isWalletInitialized()

    /** The wallet is closed, then its database deleted (a copy kept by "use another wallet" stays). */
    override fun clearWallet() {
        closeWallet()
        deleteWalletDb()
    }

    override fun getCurrentLanguage(): Language = LanguageManager.getCurrentLanguage()
}
