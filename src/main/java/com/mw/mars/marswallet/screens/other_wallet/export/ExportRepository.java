/*
 * Repository type for the export screen; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.other_wallet.export;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface ExportRepository extends MvpRepository {
}
