/*
 * Sets up process-wide state when the application starts: crash reporting, language, preferences,
 * storage paths, recovery cleanup, screen scaling, transaction notifications and the swap
 * WebSocket subscription. Activity lifecycle callbacks count started activities. When the count
 * falls to zero the app is treated as backgrounded: background work is scheduled and the swap
 * socket is dropped. When an activity starts again, the swap socket is subscribed again.
 */
package com.mw.mars.marswallet.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.mw.mars.marswallet.core.extensions.subscribeSafely
import com.mw.mars.marswallet.core.helpers.AppInitializer
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.deleteWalletDb
import com.mw.mars.marswallet.core.helpers.restoreRecoverFiles
import com.mw.mars.marswallet.core.socket.EventBus
import com.mw.mars.marswallet.core.receiver.NetworkChangeReceiver
import com.mw.mars.marswallet.core.subscriber.ExchangeSubscriber
import com.mw.mars.marswallet.core.subscriber.PriceSubscriber
import com.mw.mars.marswallet.service.BackgroundService
import com.mw.mars.marswallet.service.TxNotifier
import com.orhanobut.hawk.Hawk
import com.dallelin.common.drawable.LanguageManager
import com.tencent.bugly.crashreport.CrashReport
import me.jessyan.autosize.AutoSizeConfig
import me.weishu.reflection.Reflection
import com.dhh.websocket.Config
import com.dhh.websocket.RxWebSocket
import com.squareup.leakcanary.LeakCanary
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class MarsApplication : Application() {

    /**
     * Counts activities between onStart and onStop; it is read only by the lifecycle callbacks.
     */
    var activityCount = 0
    var isBackgrounded = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        Reflection.unseal(newBase)
    }

    override fun onCreate() {
        super.onCreate()
        // Any exception stops the rest of the setup and is only printed, so the later steps, such
        // as the paths in AppConfig, stay unset.
        try {
            instance = this
            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

            // 初始化多语言配置
            LanguageManager.setLanguage(PreferencesManager.getString("KEY_LANGUAGE_CODE") ?: "")

            // App Initializer
            AppInitializer().initialize()

            // Hawk 初始化
            Hawk.init(this).build()

            // network
            NetworkChangeReceiver.register(this)

            // Every other directory is derived from filesDir, e.g. "/x/files" gives
            // "/x/files/logs", "/x/files/transactions" and "/x/files/cache".
            AppConfig.filesDir = filesDir.absolutePath
            AppConfig.logsDir = AppConfig.filesDir + "/logs"
            AppConfig.transactionsDir = AppConfig.filesDir + "/transactions"
            AppConfig.cacheDir = AppConfig.filesDir + "/cache"

            // 检查是否存在未完成的恢复操作
            if (PreferencesManager.getBoolean("KEY_UNFINISHED_RESTORE")) {
                // The wallet database is deleted before the flag is cleared, so if the process
                // dies between the two steps the deletion runs again on the next start.
                deleteWalletDb()
                PreferencesManager.putBoolean("KEY_UNFINISHED_RESTORE", false)
            }

            restoreRecoverFiles()
            AutoSizeConfig.getInstance().isExcludeFontScale = true
            // The scaling base depends on the ratio: 1080x2340 gives about 2.17, so scaling is
            // width-based at 375dp; 1200x1920 gives 1.6, so it is height-based at 667dp.
            if(isLongScreen(this)){
                AutoSizeConfig.getInstance().isBaseOnWidth = true
                AutoSizeConfig.getInstance().designWidthInDp = 375
            } else {
                AutoSizeConfig.getInstance().isBaseOnWidth = false
                AutoSizeConfig.getInstance().designHeightInDp = 667
            }

            registerLifecycleCallbacks()
            // The transactions that the background watches forward: an incoming payment is notified.
            TxNotifier.txStatusSubject.subscribeSafely { TxNotifier.notifyReceived(this, it) }

            // In the leak analyzer process, the return skips the socket configuration and the swap
            // subscription.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return
            }

            // WebSocket 全局配置
            val builder = Config.Builder().apply {
                setShowLog(false, "WebSocket")
                // A dropped socket is retried every 10 seconds, and each connection attempt may
                // take up to 30 seconds.
                setReconnectInterval(10, TimeUnit.SECONDS)
                setClient(
                    OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .build()
                )
            }
            RxWebSocket.setConfig(builder.build())
            EventBus.getInstance().subscribe(AppConfig.swapWsUrl, ExchangeSubscriber())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(
            object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                // isBackgrounded is false at launch, so the first activity start does not
                // subscribe the swap socket a second time after onCreate.
                override fun onActivityStarted(activity: Activity) {
                    activityCount++
                    if (isBackgrounded) {
                        onAppForegrounded(activity)
                        EventBus.getInstance().subscribe(AppConfig.swapWsUrl, ExchangeSubscriber())
                    }
                }
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {
                    activityCount--
                    if (activityCount == 0 && !activity.isChangingConfigurations) {
                        onAppBackgrounded(activity)
                        EventBus.getInstance().unsubscribe(AppConfig.swapWsUrl)
                    }
                }
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            }
        )
    }

    private fun onAppBackgrounded(activity: Activity) {
        isBackgrounded = true
        BackgroundService.schedule(this)
    }

    private fun onAppForegrounded(activity: Activity) {
        isBackgrounded = false
    }

    private fun isLongScreen(context: Context): Boolean {
        // The two Log.d calls only log diagnostics; the ratio test below does not depend on them.
        Log.d("isLongScreen", (context.resources.displayMetrics.heightPixels.toFloat() / context.resources.displayMetrics.widthPixels).toString())
        Log.d("isLongScreen", aspectRatio(context.resources.displayMetrics.heightPixels, context.resources.displayMetrics.widthPixels))
        val result =
            (context.resources.displayMetrics.heightPixels.toFloat() / context.resources.displayMetrics.widthPixels >= 1.77f)
        return result
    }

    /**
     * Euclid's algorithm: gcd(1080, 2340) becomes gcd(180, 1080), then gcd(0, 180), which returns
     * 180.
     */
    private fun gcd(a: Int, b: Int): Int {
        return if (a == 0) b else gcd(b % a, a)
    }

    /**
     * This is called as (height, width). For (2340, 1080): d=180, realWidth=6, realHeight=13,
     * k9≈0.667, and the result is "19.5/9". The value is used only for logging.
     */
    private fun aspectRatio(width: Int, height: Int): String {
        val d = gcd(width, height)
        val realWidth = (height / d).toFloat()
        val realHeight = (width / d).toFloat()
        val k9 = realWidth / 9
        return (realHeight / k9).toString() + "/" + (realWidth / k9).toInt().toString()
    }

    companion object {
        /**
         * Assigned first thing in onCreate; reading it earlier throws because it is lateinit.
         */
        lateinit var instance: MarsApplication
        private val exchangeSubscriber by lazy { ExchangeSubscriber() }
        /** The market tab's price socket subscriber while the tab is shown (MarketFragment); a subscriber ended once takes no more. */
        var marketSubscriber: PriceSubscriber? = null
    }
}
