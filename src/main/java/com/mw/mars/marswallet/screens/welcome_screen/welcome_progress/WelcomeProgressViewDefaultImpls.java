package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;

/**
 * WelcomeProgressView.showSyncProgress with its default argument: bit 2 of mask (4) leaves updateProgress at its
 * default, true.
 */
final class WelcomeProgressViewDefaultImpls {
    private WelcomeProgressViewDefaultImpls() {
    }

    static void showSyncProgress(WelcomeProgressView view, OnSyncProgressData data, WelcomeMode mode, boolean updateProgress,
                                 int mask, Object marker) {
        if ((mask & 4) != 0) {
            updateProgress = true;
        }
        view.showSyncProgress(data, mode, updateProgress);
    }
}
