/*
 * View contract for the seed screen: reads the phrase and mode, toggles loading, and shows seed
 * words, confirmation words or success.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface SeedView extends MvpView {
    
    String getSeedPhrase();

    
    WelcomeSeedMode getMode();

    
    void setLoading(boolean loading);

    
    void showSeedWords(String[] strArr);

    void showConfirmWords(String[] words);

    
    void showSuccess();
}
