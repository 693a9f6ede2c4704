/*
 * Single-method callback receiving the selected word as a string.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

public interface RestoreCallback {
    void onWordSelected(String str);
}
