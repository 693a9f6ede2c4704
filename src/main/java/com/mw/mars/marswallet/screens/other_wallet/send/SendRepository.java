/*
 * Repository type for the send screen; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface SendRepository extends MvpRepository {

}
