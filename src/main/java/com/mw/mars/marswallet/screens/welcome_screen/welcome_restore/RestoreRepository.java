/*
 * Repository contract for the restore screen that supplies its word list.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

import com.mw.mars.marswallet.base_screen.MvpRepository;

import java.util.List;

public interface RestoreRepository extends MvpRepository {
    List<String> getWords();
}
