/*
 * Repository contract for the fingerprint dialog with no members of its own.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface FingerprintDialogRepository extends MvpRepository { }
