/*
 * Supplies the rows of a ListSelectDialog's list: each row is an inflated text item, reused
 * through a ViewHolder kept in the view's tag, whose background depends on whether it is the only,
 * first, last or a middle row. Text colors come from the dialog's selectedIndex and selectedRow
 * values, which getView resets to a default color when the dialog's selected flag is false.
 */
package com.dallelin.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dallelin.ui.R

internal class SelectPopAdapter(private val selectPop: ListSelectDialog, private val items: List<String?>?) : BaseAdapter() {

    /**
     * Shared across calls and overwritten in each getView; it only refers to the row currently
     * being bound.
     */
    private var viewHolder: ListSelectDialog.ViewHolder? = null
    private val inflater: LayoutInflater

    init {
        this.inflater = selectPop.getActivity().layoutInflater
    }


    override fun getCount(): Int {
        // items must be non-null; getItem turns a null entry into an empty string.
        return items!!.size
    }

    override fun getItem(position: Int): Any {
        return items!![position] ?: ""
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        if (convertView == null) {
            viewHolder = ListSelectDialog.ViewHolder()
            convertView = inflater.inflate(R.layout.ui_list_item_select_pop, null)
            viewHolder!!.textView = convertView!!.findViewById<TextView>(R.id.tv_select_pop_item)
            convertView.tag = viewHolder

        } else {
            viewHolder = convertView.tag as ListSelectDialog.ViewHolder
        }

        viewHolder!!.textView!!.text = items!![position]

        // Fall back to the default text color when none was set
        if (!selectPop.selected) {
            // Both values are used as color ints below, the first for the only or first row and
            // the second for all other rows.
            selectPop.selectedIndex = selectPop.getActivity().resources.getColor(R.color.common_select_pop_text)
            selectPop.selectedRow = selectPop.getActivity().resources.getColor(R.color.common_select_pop_text)
        }

        if (1 == items!!.size) {
            viewHolder!!.textView!!.setTextColor(selectPop.selectedIndex)
            viewHolder!!.textView!!.setBackgroundResource(R.drawable.ui_select_pop_item_only)
        } else if (position == 0) {
            viewHolder!!.textView!!.setTextColor(selectPop.selectedIndex)
            viewHolder!!.textView!!.setBackgroundResource(R.drawable.ui_select_pop_item_top)
        } else if (position == items!!.size - 1) {
            viewHolder!!.textView!!.setTextColor(selectPop.selectedRow)
            viewHolder!!.textView!!.setBackgroundResource(R.drawable.ui_select_pop_item_bottom)
        } else {
            viewHolder!!.textView!!.setTextColor(selectPop.selectedRow)
            viewHolder!!.textView!!.setBackgroundResource(R.drawable.ui_select_pop_item_center)
        }
        return convertView
    }
}
