/*
 * Repository type for the send confirmation dialog; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface SureDialogRepository extends MvpRepository {
}
