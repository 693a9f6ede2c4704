/*
 * A dialog for typing or pasting a whole seed phrase in one field. BatchInputDialog builds the
 * view and sizes its window, and it attaches a BatchInputEditorListener to the field. When the
 * user presses the keyboard's Go key, that listener closes the dialog and passes the field's text
 * to the RestoreCallback. clearEditorListener detaches that handler.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.common.drawable.KeyboardUtils
import com.dallelin.common.drawable.DialogThemeHelper

/**
 * Both the listener and the field are public so that BatchInputEditorListener can reach them from
 * outside the dialog.
 */
class BatchInputDialog(
    private var curContext: Context,
    val listener: RestoreCallback?,
) : AlertDialog(curContext) {

    var inputField: EditText? = null
        private set

    init {
        val ro: View = LayoutInflater.from(curContext).inflate(R.layout.dialog_batch_input_seed, null)
        inputField = ro.findViewById(R.id.batch_input_et)
        // Every use of inputField is guarded, so a layout without batch_input_et gives a working
        // dialog with no field behaviour.
        if (null != inputField) {
            // A cap of four lines with horizontal scrolling off makes a long phrase wrap inside a
            // small box rather than run off to one side.
            inputField!!.setMaxLines(4)
            inputField!!.setHorizontallyScrolling(false)
        }
        if (null != inputField) {
            inputField!!.setOnEditorActionListener(BatchInputEditorListener(this))
        }
        setView(ro)
        setCancelable(true)
    }

    override fun show() {
        // The keyboard, width, gravity and background are set only after super.show() has run.
        super.show()
        if (null != inputField) {
            KeyboardUtils.showKeyboardDelayed(inputField!!)
        }
        val window: Window? = getWindow()
        if (window != null) {
            // The width comes from the theme helper and the height is -2, which is WRAP_CONTENT,
            // so the dialog is as tall as its content.
            window.setLayout(DialogThemeHelper.getDialogWidth(App.context), -2)
            window.setGravity(Gravity.TOP)
            // A ColorDrawable of 0 is transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    /**
     * 清空监听
     */
    fun clearEditorListener() {
        if (null != inputField)
            inputField!!.setOnEditorActionListener(null)
    }
}
