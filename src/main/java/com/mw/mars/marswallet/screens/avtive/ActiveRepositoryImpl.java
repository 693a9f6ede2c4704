package com.mw.mars.marswallet.screens.avtive;

import com.mw.mars.marswallet.base_screen.BaseRepository;

/**
 * Implementation of ActiveRepository.
 * */
public final class ActiveRepositoryImpl extends BaseRepository implements ActiveRepository {
}
