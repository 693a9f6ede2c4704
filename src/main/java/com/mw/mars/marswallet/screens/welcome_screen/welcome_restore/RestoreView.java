/*
 * View contract for the restore screen, covering navigation, word display, word count, word list,
 * messages and empty or error states.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

import com.mw.mars.marswallet.base_screen.MvpView;

import java.util.List;

public interface RestoreView extends MvpView {
    
    void goBack();

    
    void goToWallet();

    
    void init();

    
    void showWordCount(int wordCount);

    
    void showWords(String[] words);

    
    /**
     * Returns the entered words as an array, the same shape showWords takes.
     */
    String[] getWords();

    
    void showWordList(List<String> wordList);

    
    void showMessage(String message);

    
    void showEmptyState();

    void showError(String error);
}
