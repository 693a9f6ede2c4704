/*
 * Repository contract for the expires time screen with no members of its own.
 */
package com.mw.mars.marswallet.screens.expires_time;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface ExpiresTimeRepository extends MvpRepository { }
