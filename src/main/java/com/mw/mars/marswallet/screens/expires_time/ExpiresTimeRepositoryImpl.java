/*
 * Repository for the expires time screen, relying wholly on BaseRepository.
 */
package com.mw.mars.marswallet.screens.expires_time;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class ExpiresTimeRepositoryImpl extends BaseRepository implements ExpiresTimeRepository {
}
