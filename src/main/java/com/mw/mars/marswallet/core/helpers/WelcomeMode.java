/*
 * Lists five welcome modes; the enum holds no data or behaviour.
 */
package com.mw.mars.marswallet.core.helpers;

public enum WelcomeMode {
    OPEN,
    CREATE,
    RESTORE,
    RESTORE_AUTOMATIC,
    CHANGE_PASS
}
