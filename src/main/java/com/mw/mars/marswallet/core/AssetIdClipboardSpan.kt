/*
 * A clickable span that copies its fixed text to the system clipboard under the label "AssetID"
 * and shows a toast. It draws in the link colour without an underline.
 */
package com.mw.mars.marswallet.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.ToastUtils

/**
 * 点击后复制 assetId 到剪切板上
 */
class AssetIdClipboardSpan(
    private val text: String,
    private val context: Context
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each click replaces the current primary clip, so a later copy overwrites an earlier one.
        val clip: ClipData = ClipData.newPlainText("AssetID", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(context.getString(R.string.copied))
    }

    /**
     * Runs whenever the span is drawn and only restyles the paint passed in.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor // 设置链接颜色
        ds.isUnderlineText = false // 去掉下划线
    }
}
