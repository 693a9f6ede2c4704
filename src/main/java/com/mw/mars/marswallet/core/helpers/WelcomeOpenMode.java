/*
 * Names two open modes: the default one and the lock screen.
 */
package com.mw.mars.marswallet.core.helpers;

public enum WelcomeOpenMode {
    DEFAULT,
    LOCK_SCREEN
}
