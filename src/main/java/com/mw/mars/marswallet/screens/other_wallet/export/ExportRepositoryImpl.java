/*
 * Repository for the export screen that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.export;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class ExportRepositoryImpl extends BaseRepository implements ExportRepository {
}
