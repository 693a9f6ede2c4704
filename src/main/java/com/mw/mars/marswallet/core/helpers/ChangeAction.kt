/*
 * Maps integer codes to change kinds and back through a table filled once when the companion
 * initializes.
 */
package com.mw.mars.marswallet.core.helpers

enum class ChangeAction(val value: Int) {
    ADDED(0),
    REMOVED(1),
    UPDATED(2),
    RESET(3);

    companion object {

        private val map = HashMap<Int, ChangeAction>()

        init {
            values().forEach {
                map[it.value] = it
            }
        }

        /**
         * An unmapped code such as 4 throws.
         */
        fun fromValue(type: Int): ChangeAction {
            return map[type] ?: throw IllegalArgumentException("Unknown type of ChangeAction")
        }
    }
}
