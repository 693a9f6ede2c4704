package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface RestoreModeChoiceRepository extends MvpRepository {
    /**
     * Runs when the screen opens, before any choice.
     */
    void prepareRestore();

    /**
     * Runs when the restore is confirmed, before its progress screen opens.
     */
    void saveRestoreChoice();
}
