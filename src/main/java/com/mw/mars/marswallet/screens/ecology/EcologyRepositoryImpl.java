/*
 * Repository for the ecology screen, relying wholly on BaseRepository.
 */
package com.mw.mars.marswallet.screens.ecology;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class EcologyRepositoryImpl extends BaseRepository implements EcologyRepository {
}
