/*
 * Repository type for the receive screen; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface ReceiveRepository extends MvpRepository {
}
