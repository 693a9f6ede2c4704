/*
 * Repository type for the other-wallet screen; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.other_wallet;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface OtherWalletRepository extends MvpRepository {
}
