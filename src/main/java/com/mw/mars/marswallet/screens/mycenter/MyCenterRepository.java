/*
 * Repository contract for the personal center screen, declaring nothing beyond MvpRepository.
 */
package com.mw.mars.marswallet.screens.mycenter;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface MyCenterRepository extends MvpRepository {

}
