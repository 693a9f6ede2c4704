/*
 * Repository contract for the active screen that declares nothing beyond MvpRepository.
 */
package com.mw.mars.marswallet.screens.avtive;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface ActiveRepository extends MvpRepository {
}
