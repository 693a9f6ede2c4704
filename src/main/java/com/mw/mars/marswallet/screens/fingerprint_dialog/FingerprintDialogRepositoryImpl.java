/*
 * Repository for the fingerprint dialog with no code beyond BaseRepository.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class FingerprintDialogRepositoryImpl extends BaseRepository implements FingerprintDialogRepository {
}
