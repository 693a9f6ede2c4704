/*
 * Carries one change action together with the affected transaction descriptions.
 */
package com.mw.mars.marswallet.core.entities

import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.helpers.prepareForLog

data class OnTxStatusData(val action: ChangeAction, val tx: List<TxDescription>) {
    /**
     * Overrides the generated toString so that the list is rendered through prepareForLog.
     */
    override fun toString(): String {
        return "OnTxStatusData(action=$action, tx=${tx.prepareForLog()})"
    }
}
