package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node;

import com.mw.mars.marswallet.base_screen.MvpView;

/**
 * The trusted node screen: the address typed in, and the way on to the progress screen.
 */
public interface RestoreTrustedNodeView extends MvpView {
    void init();

    String getNodeAddress();

    void openWelcomeProgress();
}
