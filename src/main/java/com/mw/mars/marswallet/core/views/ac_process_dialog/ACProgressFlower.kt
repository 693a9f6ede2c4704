/*
 * Shows a modal dialog holding a FlowerView whose frames are advanced by a java.util.Timer, with
 * an optional RxJava timeout that cancels it. Builder holds every setting, and build() is the only
 * way to create the dialog. show() builds the view on first use, sets it as content and starts the
 * timer. The dismiss listener stops the timer, drops the view and disposes the timeout, so each
 * later show() starts from a fresh view at frame 0.
 */
package com.mw.mars.marswallet.core.views.ac_process_dialog

import android.content.Context
import android.graphics.Color
import com.mw.mars.marswallet.mainnet.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * 带指定进度的旋转花瓣
 */
class ACProgressFlower private constructor(private val builder: Builder) : BaseProgressDialog(builder.context, builder.theme) {

    private var timer: Timer? = null
    private var flowerView: FlowerView? = null
    private var frameIndex = 0
    private var timeoutDisposable: Disposable? = null

    init {
        // Runs on every dismiss, including one caused by cancel(); clearing flowerView makes the
        // next show() rebuild it from the Builder's current values.
        setOnDismissListener { dialog ->
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            frameIndex = 0
            flowerView = null
            timeoutDisposable?.dispose()
        }
    }

    override fun show() {
        if (isShowing) {
            return
        }
        if (null == flowerView) {
            // Side length is the value getScreenSize returns scaled by padding (0.2), so a result
            // of 1000 gives a 200 px view.
            val size = (getScreenSize(builder.context) * builder.padding).toInt()
            flowerView = FlowerView(builder.context, size, builder.color, builder.sizeRatio, builder.radius, builder.petalCount, builder.frameCount, builder.frameRate, builder.scale, builder.trailRatio, builder.centerColor, builder.backColor, builder.message, builder.size, builder.lineColor, builder.innerRatio, builder.textColor, builder.cancelable)
        }
        super.setContentView(flowerView!!)
        super.show()
        timer = Timer()
        // strokeWidth is used as frames per second here: the default 12 gives a period of 1000/12
        // = 83 ms.
        val delay = (1000f / builder.strokeWidth).toLong()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // frameIndex walks 0, 1, ..., 12, and 12 % 12 = 0 resets it to 1, so with 12
                // frames the index cycles 0 to 11 repeatedly.
                val index = frameIndex % builder.frameCount
                val view = flowerView
                if (null != view) {
                    // At progress 100 the frames play forward; any other value plays them in
                    // reverse, 11 down to 0 for 12 frames.
                    if (builder.progress == 100) {
                        view.updateFrame(index)
                    } else {
                        view.updateFrame(builder.frameCount - 1 - index)
                    }
                }
                if (index == 0) {
                    frameIndex = 1
                } else {
                    frameIndex++
                }
            }
        }, delay, delay)
    }

    /**
     * timeout is in seconds and must not be null; when it fires on the main thread, the dialog is
     * cancelled before outTimeCallback runs.
     */
    fun showWithTimeout(timeout: Long?,outTimeCallback:() -> Unit) : Disposable?{
        show()
        val delayDisposable = Observable.timer(timeout!!,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        timeoutDisposable = delayDisposable.subscribe(object : Consumer<Long>{
            override fun accept(t: Long?) {
                cancel()
                outTimeCallback()
            }
        })
        return timeoutDisposable
    }

    /**
     * Stops both the dialog and the pending timeout without invoking the timeout callback.
     */
    fun cancelTimeout(){
        if(isShowing) cancel()
        if(null!=timeoutDisposable && !timeoutDisposable!!.isDisposed)
            timeoutDisposable!!.dispose()
    }

    /**
     * Holds the defaults that show() passes positionally to FlowerView; changes take effect only
     * when the view is next built.
     */
    class Builder(val context: Context) {
        var theme = R.style.ACPLDialog
        var cancelable=true

        var frameCount = 12      // 动画帧数
        var petalCount = 8         // 花瓣个数
        var frameRate = 0.8f

        var scale = 0.5f           // 每朵花瓣占位大小(在总size的基础上面)
        var radius = 30f           // view中心到花瓣中心的距离

        var trailRatio = 0.3f      // 扩散拖尾大小(在花瓣大小的基础上面)
        var color = Color.BLACK// 扩散颜色
        var centerColor = Color.WHITE
        var backColor = Color.DKGRAY

        var sizeRatio = 0.5f

        var lineColor=Color.WHITE
        var strokeWidth = 12f// 每秒动画帧数
        var innerRatio = 0.5f//圆形进度（相对于背景圆的比例大小）

        var progress=100// 当前的进度
        var message:String? = null// 消息栏文字
        val size = 40f
        val padding = 0.2f// 相对于屏幕尺寸的大小比例
        var textColor = 0

        fun build(): ACProgressFlower {
            return ACProgressFlower(this)
        }
    }

}
