/*
 * Repository contract for the ecology screen with no members of its own.
 */
package com.mw.mars.marswallet.screens.ecology;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface EcologyRepository extends MvpRepository { }
