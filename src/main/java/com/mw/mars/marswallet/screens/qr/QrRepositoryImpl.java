/*
 * Empty QR repository; everything it offers comes from BaseRepository.
 */
package com.mw.mars.marswallet.screens.qr;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class QrRepositoryImpl extends BaseRepository implements
        QrRepository {
}
