/*
 * Holds one shared DismissAlertListener, created here with a null dialog.
 */
package com.mw.mars.marswallet.screens.address_edit;

import com.mw.mars.marswallet.screens.address_details.DismissAlertListener;

public abstract class AddressEditDialogs {
    public static final DismissAlertListener dismissListener = new DismissAlertListener(null);
}
