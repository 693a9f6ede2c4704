/*
 * Lists languages with a checkbox on each row that marks the one set through setSelectedLanguage.
 */
package com.mw.mars.marswallet.screens.language

import android.content.Context
import androidx.appcompat.widget.AppCompatCheckBox
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.Language
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class LanguageAdapter(context: Context) : BaseRecyclerAdapter<Language>(context) {
    private var selectedLanguage: Language? = null

    init {
        registerDefaultLayout(R.layout.item_language)
    }

    override fun bindItem(holder: ViewHolder, item: Language, position: Int) {
        val box = holder.findView(R.id.selected) as AppCompatCheckBox
        // Rows are matched by code, not by object identity; while no language is set, every box is
        // unchecked.
        box.isChecked = selectedLanguage?.code == item.code
        holder.setText2(R.id.language, item.name)
        holder.setText2(R.id.nativeLanguageName, item.nativeName)
    }

    fun setSelectedLanguage(language: Language) {
        this.selectedLanguage = language
        // Rebinds every row, since both the old and the new selected row change their checkbox.
        notifyDataSetChanged()
    }
}
