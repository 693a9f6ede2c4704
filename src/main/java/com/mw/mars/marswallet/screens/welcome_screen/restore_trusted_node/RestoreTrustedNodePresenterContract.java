package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Binds the trusted node presenter to RestoreTrustedNodeView.
 */
public interface RestoreTrustedNodePresenterContract extends MvpPresenter<RestoreTrustedNodeView> {
}
