/*
 * Builds a row of tabs: setData takes an ordered map of label to icon resource id, clears the row
 * and creates one equal-width TextView per entry with ids from 1000 upward in map order.
 * setOnClickListener must then be called, and again after each setData, because it attaches click
 * handlers only to the views present at that moment. A click updates the selected state, which
 * drives the text color through a selected/unselected color list, and then reaches the caller's
 * listener; clickTab triggers the same path from code.
 */
package com.dallelin.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dallelin.ui.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import java.util.LinkedHashMap

class NavView(context: Context, attributes: AttributeSet?) : LinearLayout(context, attributes) {

    /**
     * Must be set by setData before itemSize, setOnClickListener or clickTab are used.
     */
    private lateinit var tabs: LinkedHashMap<String, Int>
    // View id of the currently selected tab, -1 if none
    private var selectedIndex = -1
    private val itemTextSize: Int
    private val textColors: ColorStateList

    val itemSize: Int
        get() {
            var size = 0
            if (tabs.keys.size > 0) {
                size = tabs.keys.size
            }
            return size
        }


    init {
        val a: TypedArray = context.obtainStyledAttributes(
            attributes,
            R.styleable.NavView
        )
        this.itemTextSize =
            a.getDimensionPixelSize(R.styleable.NavView_itemsTextSize, getContext().sp(12f))
        // -1 when the attribute is missing; then unselected tabs show gray and selected ones
        // black.
        val textColor: Int = a.getResourceId(R.styleable.NavView_text_color, -1)
        if (textColor == -1) {
            this.textColors = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_selected)
                ), intArrayOf(
                    Color.GRAY,
                    Color.BLACK
                )
            )
        } else {
            this.textColors = getResources().getColorStateList(textColor)
        }
        a.recycle()
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(tabs: LinkedHashMap<String, Int>) {
        this.tabs = tabs
        removeAllViews()
        selectedIndex = -1
        rebuildTabViews()
    }

    fun setOnClickListener(listener: OnTabClickListener?) {
        if (listener == null) {
            return
        }
        val tabCount: Int = itemSize
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                // Tab views use ids starting at 1000
                findViewById<TextView>(i + 1000).setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // updateSelection must run before selectedIndex is overwritten, since it
                        // uses the old id to clear the previous tab.
                        updateSelection(v!!.id)
                        listener.onClick(v)
                        selectedIndex = v.id
                    }
                })
            }
        }
    }

    private fun updateSelection(viewId: Int) {
        if (viewId < 0) {
            return
        }
        // Re-clicking the selected tab leaves states unchanged, though the caller's listener still
        // runs.
        if (viewId == selectedIndex) {
            return
        }

        if (selectedIndex >= 0) {
            findViewById<TextView>(selectedIndex).isSelected = false
        }

        findViewById<TextView>(viewId).isSelected = true
    }

    fun clickTab(i: Int) {
        // i is the zero-based position in map order; the click goes through the registered
        // handler, so it does nothing before setOnClickListener has been called.
        findViewById<View>(i + 1000).callOnClick()
    }

    private fun rebuildTabViews() {
        var count = 0
        val itemCount: Int = itemSize
        // Requires a non-empty map, since the screen width is divided by the count: 1080 px over 4
        // tabs gives 270 px each, any remainder left unused.
        val tabWidth = context.applicationContext.resources.displayMetrics.widthPixels / itemCount

        for ((key, value) in tabs) {
            val iconSize = context.dip(20f)
            val view = TextView(context);
            view.text = key
            view.setLineSpacing(0f, 0f);
            view.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL;
            view.setTextColor(textColors)
            // A resource id of 0 means a text-only tab; otherwise the icon is sized 20dp square
            // above the label.
            if (value != 0) {

                val drawable: Drawable = resources.getDrawable(value)
                drawable.setBounds(0, 0, iconSize, iconSize)
                view.setCompoundDrawables(null, drawable, null, null);

            }
            // The size was already converted to pixels in init, so it is applied in raw pixel
            // units.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize.toFloat())
            view.compoundDrawablePadding = 0

            val tabPaddingTop = context.dip(10)
            val tabPaddingBottom = context.dip(6)
            view.setPadding(0, tabPaddingTop, 0, tabPaddingBottom)

            view.id = 1000 + (count++)
            addView(view, LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }


    interface OnTabClickListener {
        fun onClick(v: View)
    }
}
