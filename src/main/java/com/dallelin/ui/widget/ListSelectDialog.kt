/*
 * A dialog shows a list of strings in a full-width panel at the bottom of the screen, with an
 * optional title and a cancel button. The init block lets a touch outside the dialog cancel it.
 * onCreate inflates the layout, adjusts the window attributes and then calls setupViews, which
 * connects the ListView and the buttons. The dialog is the list's item listener, so a row tap goes
 * to itemClickListener and then dismisses the dialog.
 */
package com.dallelin.ui.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import ui.library.res.R

class ListSelectDialog(
    private val activity: Activity,
    themeResId: Int,
    private var itemClickListener: ItemClickListener?,
    private var callback: DialogCallback?,
    private val items: List<String?>,
    private var title: String? = null
) : Dialog(activity, themeResId), View.OnClickListener, AdapterView.OnItemClickListener {

    private var cancelButton: Button? = null
    private var titleView: TextView? = null
    var selectedIndex = 0
    var selectedRow = 0
    var selected = false

    init {
        setCanceledOnTouchOutside(true)
    }

    /**
     * This constructor passes a null callback and leaves the title null, so setupViews hides the
     * title view.
     */
    constructor(
        activity: Activity,
        themeResId: Int,
        itemClickListener: ItemClickListener?,
        items: List<String?>
    ) : this(activity, themeResId, itemClickListener, null, items)

    /** The views of a row of the list (SelectPopAdapter). */
    class ViewHolder {
        var textView: TextView? = null
    }

    fun getActivity(): Activity {
        return activity
    }

    override fun onClick(v: View) {
        this.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the width
        // and is only as tall as its rows.
        setContentView(
            layoutInflater.inflate(R.layout.ui_dialog_select_pop, null),
            ViewGroup.LayoutParams(-1, -2)
        )
        val window = this.window
        if (window != null) {
            window.setWindowAnimations(R.style.select_pop_anim_style)
        }
        // Place the dialog full width at the bottom of the screen
        val currentWindow = this.window
        var params: WindowManager.LayoutParams? = null
        if (currentWindow != null) {
            params = currentWindow.attributes
        }
        if (params != null) {
            params.x = 0
        }
        if (params != null) {
            val windowManager: WindowManager = activity.windowManager
            val defaultDisplay: Display = windowManager.defaultDisplay
            // y is set to the full display height so the window is pushed as far down as the
            // screen allows.
            params.y = defaultDisplay.height
        }
        if (params != null) {
            params.width = -1
        }
        if (params != null) {
            params.height = -2
        }
        // This applies the edited attributes to the window.
        onWindowAttributesChanged(params)
        // This must come after setContentView, because findViewById only finds views in the
        // inflated layout.
        setupViews()
    }

    override fun onItemClick(adapter: AdapterView<*>?, v: View, position: Int, arg3: Long) {
        // The listener gets the raw click arguments first, and a null listener means the tap only
        // dismisses.
        itemClickListener?.onItemClick(adapter, v, position, arg3)
        this.dismiss()
    }

    private fun setupViews() {
        val adapter: ListAdapter = SelectPopAdapter(this, items)
        val listView = findViewById<ListView>(R.id.lv_dialog)
        listView.onItemClickListener = this
        listView.adapter = adapter
        cancelButton = findViewById<View>(R.id.btn_cancel) as Button

        titleView = findViewById(R.id.tv_title)

        cancelButton?.setOnClickListener(CancelClickListener(this))

        // TextUtils.isEmpty treats null and "" the same way, so either one hides the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        } else {
            titleView?.visibility = View.GONE
        }
    }

}
