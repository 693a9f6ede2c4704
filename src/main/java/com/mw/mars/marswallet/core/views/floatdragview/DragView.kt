/*
 * A draggable image that the user can move within the screen, minus the status bar, and tap to
 * request a miner withdrawal. onMeasure stores the view size and drag limits, and onLayout keeps
 * the first layout rectangle. onTouchEvent moves the view with layout() once the finger travels
 * more than 10 px, then writes margins relative to that first rectangle on release. A tap that was
 * not a drag shows a progress dialog, which hides itself after 15 seconds, and calls
 * getMinerWithdraw on the current wallet.
 */
package com.mw.mars.marswallet.core.views.floatdragview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.views.ac_process_dialog.ACProgressFlower
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.LanguageManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DragView constructor(private val curContext: Context, attrs: AttributeSet) : AppCompatImageView(curContext, attrs) {

    private var bounds: Rect = Rect()
    private var viewWidth = 0
    private var viewHeight = 0
    private var maxX = 0
    private var maxY = 0
    private var isFirstLayout = true
    /**
     * Set on the first move past the threshold and cleared on each ACTION_DOWN, so onClick ignores
     * the click that follows a drag.
     */
    private var wasDragged = false
    private var touchDownX = 0f
    private var touchDownY = 0f
    private val progressDialog = ACProgressFlower.Builder(curContext).build()
    private var hideTimer: Disposable? = null
    init {
        val simpleFormater = SimpleDateFormat("yyyy-MM-dd")
        val language = LanguageManager.getCurrentLanguage().code
        // Only the language code "en" picks the English image; every other language gets the other
        // drawable.
        if ("en" == language) {
            setImageResource(R.drawable.utxo_withdraw_en)
        } else {
            setImageResource(R.drawable.utxo_withdraw_zh)
        }
        setClickAction {
            onClick()
        }
    }
    private fun startWithdraw(){
        try {
            LogUtils.d("点击提现")
            // The dialog and its 15-second auto-hide start only when the dialog is not already
            // showing; disposing the previous timer stops an older one from hiding a newer dialog.
            if (!progressDialog.isShowing) {
                progressDialog.show()
                hideTimer?.dispose()
                hideTimer = Observable.timer(15, TimeUnit.SECONDS).compose(IoToMainTransformer)
                        .subscribe(object : Consumer<Long>{
                            override fun accept(t: Long?) {
                                hideProgress()
                            }
                        })
            }
            // The withdrawal request is sent on every click, even while the dialog is already
            // showing; any exception is printed and swallowed.
            val wallet = AppManager.wallet
            wallet?.apply {
                this.getMinerWithdraw("")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun onClick() {
        if (!wasDragged) {
            startWithdraw()
        }
    }
    fun hideProgress(){
        if(progressDialog.isShowing) progressDialog.dismiss()
    }
    fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Set the boundaries of the view
        if (isFirstLayout) {
            isFirstLayout = false
            // Captured only once, so ACTION_UP can measure how far the view has moved from its
            // original place.
            bounds = Rect(getLeft(), getTop(), getRight(), getBottom())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Initialize global variables.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        maxX = ScreenUtils.getScreenWidth(getContext())
        // Drag limits: the right edge may reach the screen width, and the bottom edge the screen
        // height less the status bar.
        maxY = ScreenUtils.getScreenHeight(getContext()) - getStatusBarHeight()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true while enabled keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event)
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    wasDragged = false
                    touchDownX = event.x
                    touchDownY = event.y
                }
                MotionEvent.ACTION_CANCEL -> {
                    isPressed = false
                }
                MotionEvent.ACTION_MOVE -> {
                    Log.e("kid", "ACTION_MOVE")
                    // event.x is relative to the view, which moves with each layout() call, so the
                    // offset stays the finger's distance from its press point inside the view.
                    val offsetX = event.x - touchDownX
                    val offsetY = event.y - touchDownY
                    if (abs(offsetX) > 10 || abs(offsetY) > 10) {
                        Log.e("kid", "Drag")
                        var left: Int
                        var top: Int
                        var right: Int
                        var bottom: Int
                        wasDragged = true
                        left = (getLeft() + offsetX).toInt()
                        right = left + viewWidth
                        top = (getTop() + offsetY).toInt()
                        bottom = top + viewHeight
                        // Clamping keeps the whole view on screen; with width 100 and maxX 1080, a
                        // right of 1100 becomes 1080 and left becomes 980.
                        if (left < 0) {
                            left = 0
                            right = left + viewWidth
                        } else if (right > maxX) {
                            right = maxX
                            left = right - viewWidth
                        }
                        if (top < 0) {
                            top = 0
                            bottom = top + viewHeight
                        } else if (bottom > maxY) {
                            bottom = maxY
                            top = bottom - viewHeight
                        }
                        layout(left, top, right, bottom)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    isPressed = false
                    // Make sure the FAB will be positioned within the layout.
                    val params = layoutParams
                    if (params is ConstraintLayout.LayoutParams) {
                        // Margins are the distance from the first layout's edges; a view moved 200
                        // px left of its original right edge gets rightMargin 200.
                        params.rightMargin = bounds.right - right
                        params.bottomMargin = bounds.bottom - bottom
                    }
                }
            }
            return true
        } else {
            return false
        }
    }
}
