/*
 * Storage contract that saves seed words as a String array and returns them in that same form.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface SeedRepository extends MvpRepository {
    void saveSeedWords(String[] strArr);

    String[] getSeedWords();
}
