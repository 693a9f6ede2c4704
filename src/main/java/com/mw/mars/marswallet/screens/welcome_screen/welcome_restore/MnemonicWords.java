/*
 * Mutable holder pairing a word list with a fixed word count.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

import java.util.List;

public final class MnemonicWords {
    /**
     * Always 12 and never compared with the list size, so a list of any length is stored
     * unchecked.
     */
    private final int wordCount = 12;
    /**
     * Null until setWords is called.
     */
    private List<String> words;

    public final int getWordCount() {
        return this.wordCount;
    }

    
    public final List<String> getWords() {
        return this.words;
    }

    public final void setWords(List<String> list) {
        this.words = list;
    }
}
