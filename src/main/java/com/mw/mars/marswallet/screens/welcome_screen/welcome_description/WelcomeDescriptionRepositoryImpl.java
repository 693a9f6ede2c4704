/*
 * Empty repository for the description screen; all of its behaviour comes from BaseRepository.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class WelcomeDescriptionRepositoryImpl extends BaseRepository implements WelcomeDescriptionRepository {

}
