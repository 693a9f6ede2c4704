/*
 * Holds the words given to loadData and returns them as they are; the positions to confirm come
 * from how many there are.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import com.mw.mars.marswallet.base_screen.BaseRepository

class WelcomeConfirmModel : BaseRepository(), WelcomeConfirmRepository {
    /**
     * Null before loadData, so getSeedOptions builds 1..0 and returns an empty list; 12 words give
     * 1..12.
     */
    private var phrases: Array<String>? = null

    override fun getPhrases(): Array<String>? = phrases

    override fun loadData(phrases: Array<String>?) {
        this.phrases = phrases
    }

    /** Every word is confirmed, in its order: positions 1..n. */
    override fun getSeedOptions(): List<Int> = (1..(phrases?.size ?: 0)).toList()
}
