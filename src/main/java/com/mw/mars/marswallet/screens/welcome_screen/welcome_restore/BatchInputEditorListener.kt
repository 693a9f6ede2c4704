/*
 * Handles the editor action for the batch seed field and sends the entered phrase to the dialog's
 * callback.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import android.view.KeyEvent
import android.widget.TextView
import com.mw.mars.marswallet.core.utils.LogUtils

class BatchInputEditorListener(private val dialog: BatchInputDialog) : TextView.OnEditorActionListener {

    // 输入完成 点击回车时调用
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        LogUtils.Logger.log("actionId=$actionId, event=${event?.action}")
        // EditorInfo.IME_ACTION_GO
        if (actionId == 2) {
            // The dialog is dismissed before the callback runs.
            dialog.dismiss()
            // Trimming and then removing every space turns " ab cd " into "abcd".
            dialog.listener?.onWordSelected(dialog.inputField!!.text.toString().trim().replace(" ", ""))
        }
        // Returning true consumes every editor action, including those other than Go.
        return true
    }
}
