package com.mw.mars.marswallet.screens.wallet_multicoin

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.stx.xhb.androidx.XBanner
import org.jetbrains.anko.dip

/**
 * Scroll behavior for a view that follows an app bar: on each move of the dependency it switches
 * the status bar mode at the fully collapsed and fully expanded positions, and narrows or widens
 * the side margins of the first card in the banner in step with the vertical movement. The first
 * call only records the card's on-screen rectangle and its starting left margin; every later call
 * applies the change in top since the previous call. initialRect, maxOffsetX and lastDependentTop
 * carry state between calls, so the first call must happen with the card in its starting position.
 */
class CoordinatorScrollBehavior(private var context: Context, attributeSet: AttributeSet) : AppBarLayout.ScrollingViewBehavior(context, attributeSet) {

    private val tag = "ScrollBehavior"
    //Banner初始位置信息
    private var initialRect = Rect()
    //cell左右边距
    private var minMargin = context.dip(10)
    //间距大小
    private var maxOffsetX: Int = 0
    private var dependentView: View? = null
    private var lastDependentTop: Int = 0

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        LogUtils.log("$tag, onDependentViewChanged, dependency.Y = ${dependency.y}" +
                ", Top=${dependency.top}, height=${dependency.height}, width=${dependency.width}")

        val top = dependency.top
        // A top equal to minus the recorded start top marks the bar fully collapsed.
        if (top == 0 - initialRect.top) {
            LogUtils.log("$tag, onDependentViewChanged, 上拉到最小高度")
            StatusBarHelper.setStatusBarMode(context as Activity, false)
        }

        if (dependency.top == 0) {
            StatusBarHelper.setStatusBarMode(context as Activity, true)
            LogUtils.log("$tag, onDependentViewChanged, 下拉到顶部")
        }

        val banner = dependency.findViewById<XBanner>(R.id.asset_card_banner)
        val itemView = banner.getChildAt(0)
        dependentView = itemView
        dependentView?.let { view ->

            if (initialRect.isEmpty) {
                view.getGlobalVisibleRect(initialRect)

                //保存初始位置信息
                val params = view.layoutParams as RelativeLayout.LayoutParams
                maxOffsetX = params.leftMargin
                LogUtils.log("$tag, onDependentViewChanged, 初始位置：maxOffsetX=$maxOffsetX" +
                        ", mRect: left=${initialRect.left}, top=${initialRect.top}")
            } else {
                //Top在移动过程中的变化偏移量
                var offsetY = dependency.top - lastDependentTop
                lastDependentTop = dependency.top

                // A single step may not move up farther than the recorded start top.
                if (offsetY < (0 - initialRect.top)) {
                    offsetY = 0 - initialRect.top
                }

                //偏移量转为间距的偏移（负数表示间距缩小，正数表示间距增大）
                val offsetX = (maxOffsetX + minMargin) * offsetY / initialRect.top

                /***更新布局参数***/
                var finalLeftMargin = 0
                var newLeftMargin = ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + offsetX
                // The margin may not go below minus minMargin, letting the card widen past its
                // container by that amount.
                if (newLeftMargin < 0 - minMargin) {
                    newLeftMargin = 0 - minMargin
                } else {
                    newLeftMargin = ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + offsetX
                }

                // The upper bound is the card's recorded screen left.
                if (newLeftMargin > initialRect.left) {
                    newLeftMargin = initialRect.left
                }

                finalLeftMargin = newLeftMargin

                LogUtils.log("$tag, offsetX：$offsetX, newLeftMargin = $finalLeftMargin")

                val params = view.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = finalLeftMargin
                // The right margin mirrors the left so the card shrinks and grows evenly on both
                // sides.
                params.rightMargin = params.leftMargin
                view.layoutParams = params

                LogUtils.log("${tag}, updateLayoutParams之后，leftMargin = ${(view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0}")
            }

        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    /**
     * Only logs the requested rectangle and defers to the default handling.
     */
    override fun onRequestChildRectangleOnScreen(parent: CoordinatorLayout, child: View, rectangle: Rect, immediate: Boolean): Boolean {
        LogUtils.log("$tag, onRequestChildRectangleOnScreen, " +
                "rectangle:{left:${rectangle.left}, top:${rectangle.top}, right:${rectangle.right}，bottom:${rectangle.bottom}}")
        return super.onRequestChildRectangleOnScreen(parent, child, rectangle, immediate)
    }
}
