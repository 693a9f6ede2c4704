/*
 * Repository type for the fee screen; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface FeeRepository extends MvpRepository {
}
