/*
 * Repository contract for the description screen; adds nothing beyond MvpRepository.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface WelcomeDescriptionRepository extends MvpRepository {
}
