/*
 * Repository for the other-wallet screen that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class OtherWalletRepositoryImpl extends BaseRepository implements OtherWalletRepository {
}
