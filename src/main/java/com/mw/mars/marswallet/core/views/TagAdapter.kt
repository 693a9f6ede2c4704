/*
 * Lists tags with a checkbox each, headed by a none row, and reports the selected tags whenever a
 * box is toggled. The selection is a map keyed by tag name, filled by setTags and changed by row
 * clicks. The none row is checked exactly when that map is empty, and checking it clears the map.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class TagAdapter(
        context: Context,
        private val onSelectedChangeListener: (List<Tag>) -> Unit
) : BaseRecyclerAdapter<Tag>(context) {

    /**
     * Keyed by name, so two tags with the same name count as one selection.
     */
    private var selectedTags = mutableMapOf<String, Tag>()
    private val noneTag = Tag("none")

    init {
        registerDefaultLayout(R.layout.item_selectable_tag)
    }

    fun setTags(tags: List<Tag>) {
        selectedTags = tags.associateBy { it.name }.toMutableMap()
        notifyDataSetChanged()
    }

    override fun setItems(list: List<Tag>?) {
        // Copies the list and puts the none row first; a null list stays null and gets no none
        // row.
        super.setItems(list?.toMutableList().also { tags -> tags?.add(0, noneTag) })
    }

    override fun bindItem(holder: ViewHolder, item: Tag, i: Int) {
        // Rows are told apart by name, so a real tag named none binds as the none row.
        if (item.name != noneTag.name) {
            holder.findView<View>(R.id.colorCircle).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, item.color.androidColorId))
            holder.findView<TextView>(R.id.categoryName).text = item.label
            holder.findView<CheckBox>(R.id.tagCheckbox).isChecked = selectedTags.containsKey(item.name)
            holder.bindCheckToggle { checked ->
                if (checked) {
                    selectedTags[item.name] = item
                } else {
                    selectedTags.remove(item.name)
                }
                onSelectedChangeListener(selectedTags.values.toList())
                notifyDataSetChanged()
            }
        } else {
            holder.findView<View>(R.id.colorCircle).backgroundTintList = null
            holder.findView<TextView>(R.id.categoryName).text = context.getString(R.string.none)
            holder.findView<CheckBox>(R.id.tagCheckbox).isChecked = selectedTags.isEmpty()
            holder.bindCheckToggle { checked ->
                if (checked && selectedTags.isNotEmpty()) {
                    selectedTags.clear()
                    onSelectedChangeListener(selectedTags.values.toList())
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A row click flips the box itself, while a box click has already flipped it, so both report
     * the new state; each bind replaces both listeners for the current item.
     */
    private fun ViewHolder.bindCheckToggle(onToggle: (checked: Boolean) -> Unit) {
        val box = findView<CheckBox>(R.id.tagCheckbox)
        itemView.setOnClickListener {
            box.isChecked = !box.isChecked
            onToggle(box.isChecked)
        }
        box.setOnClickListener { onToggle(box.isChecked) }
    }
}
