/*
 * Names three trash actions: Added, Restored and Removed.
 */
package com.mw.mars.marswallet.core.helpers;

public enum TrashActionType {
    Added,
    Restored,
    Removed;
}
