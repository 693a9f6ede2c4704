/*
 * Two-value enum naming the Send and Receive modes of the change-address screen.
 */
package com.mw.mars.marswallet.screens.change_address;

public enum ChangeAddressViewState {
    Send,
    Receive
}
