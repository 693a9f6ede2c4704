/*
 * Personal center repository implementation that takes all behaviour from BaseRepository and adds
 * none.
 */
package com.mw.mars.marswallet.screens.mycenter;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class MyCenterRepositoryImpl extends BaseRepository implements MyCenterRepository {
}
