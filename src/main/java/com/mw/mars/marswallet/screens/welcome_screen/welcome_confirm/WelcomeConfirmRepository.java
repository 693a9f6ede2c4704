package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm;

import com.mw.mars.marswallet.base_screen.MvpRepository;

import java.util.List;

/**
 * The seed words being confirmed, and the positions the user fills in.
 */
public interface WelcomeConfirmRepository extends MvpRepository {
    String[] getPhrases();

    void loadData(String[] phrases);

    List<Integer> getSeedOptions();
}
