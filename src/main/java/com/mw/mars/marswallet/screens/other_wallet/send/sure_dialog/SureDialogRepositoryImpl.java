/*
 * Repository for the send confirmation dialog that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class SureDialogRepositoryImpl extends BaseRepository implements SureDialogRepository {
}
