/*
 * Describes one settings row. Equality and hash depend only on weight, so two items with the same
 * weight are equal whatever their other fields hold, which is how SettingAdapter.updateItem finds
 * the row to replace.
 */
package com.mw.mars.marswallet.screens.settings

class SettingItem(
        internal val weight: Float,
        val itemType: Type = Type.DEFAULT,
        internal val title: CharSequence? = null,
        var subTitle: CharSequence? = null,
        var checked: Boolean = false,
        val section: RecyclerSection<*>? = null,
        val showArrow: Boolean = true,
        val description: String? = null) {

    enum class Type constructor(val value: Int) {
        DEFAULT(0),// default
        SWITCH(1),// switch
        HEADER(2),//header
        RECYCLER(3) // recycler section
    }

    override fun equals(other: Any?): Boolean{
        return weight == (other as SettingItem).weight
    }

    override fun hashCode(): Int {
        return weight.hashCode()
    }
}
