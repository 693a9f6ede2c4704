/*
 * Names four sync stages; declaration order fixes each constant's ordinal.
 */
package com.mw.mars.marswallet.core.helpers;

public enum SyncStatus {
    SYNC_INIT,
    BALANCE_SYNCING,
    UTXO_SYNCING,
    SYNC_FINISHED,
}
