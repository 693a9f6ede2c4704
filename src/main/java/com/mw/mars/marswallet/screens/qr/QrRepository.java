/*
 * Repository contract for the QR screen, adding nothing to MvpRepository.
 */
package com.mw.mars.marswallet.screens.qr;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface QrRepository extends MvpRepository { }
