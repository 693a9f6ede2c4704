/*
 * A clickable span like AssetIdClipboardSpan that copies its text with a toast. Its click handler
 * also requires the context it was built with to implement MvpView.
 */
package com.mw.mars.marswallet.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.ToastUtils

class AssetIdCopySpan(
    private val text: String,
    private val context: Context
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // context 必须是 MvpView
        context as MvpView
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("AssetID", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(context.getString(R.string.copied))
    }

    /**
     * Uses the paint's own link colour, so the span follows the current theme.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor // 设置链接颜色
        ds.isUnderlineText = false // 去掉下划线
    }
}
