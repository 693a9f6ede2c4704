/*
 * Repository of the UTXO details screen, with nothing beyond BaseRepository.
 */
package com.mw.mars.marswallet.screens.utxo_details

import com.mw.mars.marswallet.base_screen.BaseRepository

class UtxoDetailsRepository : BaseRepository()
