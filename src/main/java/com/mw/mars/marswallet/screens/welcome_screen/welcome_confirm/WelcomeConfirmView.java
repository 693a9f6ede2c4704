package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm;

import com.mw.mars.marswallet.base_screen.MvpView;

import java.util.List;

/**
 * The seed confirmation screen: the words it was opened with, its two grids, and where it leads.
 */
public interface WelcomeConfirmView extends MvpView {
    String[] getData();

    /**
     * seedToValidate holds the 1-based positions to fill; seed holds the words to pick from.
     */
    void showSeedGrids(List<Integer> seedToValidate, List<String> seed);

    void showReturnSeedAlert();

    void navigateToSeedHome();

    void navigateToCreateSeed(String[] seed);

    void onSeedCopied();

    void onSeedSaved();
}
