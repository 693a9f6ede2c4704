/*
 * Repository for the fee screen that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class FeeRepositoryImpl extends BaseRepository implements FeeRepository {
}
