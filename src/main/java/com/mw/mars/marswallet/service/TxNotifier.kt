/*
 * Acts as the hub for background transaction and price updates. Workers and jobs push items into
 * two serialized PublishSubjects, which give subscribers only items emitted after they subscribe.
 * schedulePeriodicWork and cancelWork start and stop the two periodic workers that feed those
 * subjects. notifyReceived turns an added, received transaction into a system notification that
 * opens its detail screen, unless notifications have been switched off.
 */
package com.mw.mars.marswallet.service

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.helpers.TxDetailLinks
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

object TxNotifier {

    /**
     * Only notifyReceived reads this flag; it starts as true.
     */
    private var notificationsEnabled = true

    /**
     * Serialized, so onNext calls from worker threads and the main thread reach subscribers one at
     * a time.
     */
    val txStatusSubject: Subject<OnTxStatusData> = PublishSubject.create<OnTxStatusData>().toSerialized()

    /**
     * Each item is the whole price map keyed by asset name, not a single price.
     */
    val balanceSubject: Subject<MutableMap<String,BigDecimal>> = PublishSubject.create<MutableMap<String,BigDecimal>>().toSerialized()

    fun disableNotifications() {
        notificationsEnabled = false
    }

    fun enableNotifications() {
        notificationsEnabled = true
    }

    /**
     * REPLACE cancels any work already queued under the same name and queues the new request.
     * WorkManager raises any period below its 15-minute minimum to that minimum, so the 3-second
     * period gives roughly quarter-hourly runs, and only while a network is connected.
     */
    fun schedulePeriodicWork(application: Application) {
        try {
            WorkManager
                .getInstance(application)
                .enqueueUniquePeriodicWork(
                    "BackgroundWork",
                    ExistingPeriodicWorkPolicy.REPLACE, PeriodicWorkRequest.Builder(
                        BackgroundWork::class.java, 3, TimeUnit.SECONDS
                    )
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .build()
                )
            // The token prices are polled alongside, on the same terms (balanceSubject).
            WorkManager
                .getInstance(application)
                .enqueueUniquePeriodicWork(
                    "QueryTokenPriceWork",
                    ExistingPeriodicWorkPolicy.REPLACE, PeriodicWorkRequest.Builder(
                        QueryTokenPriceWork::class.java, 3, TimeUnit.SECONDS
                    )
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .build()
                )
        }catch (e:Exception){
            // Failures are printed and swallowed; if the first enqueue throws, the second is not
            // attempted.
            e.printStackTrace()
        }
    }

    fun cancelWork(application: Application) {
        // This cancels every WorkManager request of the app, not only the two named ones.
        WorkManager.getInstance(application).cancelAllWork()
    }

    /** The background transaction watch (BackgroundWork) and price poll: scheduled while a wallet screen is started. */
    object WalletServiceControl {
        /**
         * The application singleton supplies the context, so callers need none.
         */
        fun start() = schedulePeriodicWork(MarsApplication.instance)

        fun stop() = cancelWork(MarsApplication.instance)
    }

    /**
     * From Android O on, a notification needs a channel. The id here must match the one passed to
     * the builder in notifyReceived, and creating a channel that already exists just updates its
     * name and description.
     */
    private fun createNotificationChannel2(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_channel_name)
            val description = context.getString(R.string.notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("com.mw.mars.marswallet.service.BackgroundService", name, importance)
            channel.description = description

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun notifyReceived(context: Context, data: OnTxStatusData) {
        // Only ADDED changes notify, and only while notifications are enabled.
        if (data.action == ChangeAction.ADDED && notificationsEnabled) {
            createNotificationChannel2(context)

            val tx = data.tx
            // Only the first transaction of the change is considered; an empty list posts nothing.
            val description = tx.firstOrNull()

            if (description != null) {
                val id = description.id
                // Sent transactions post nothing.
                if (description.sender == TxSender.RECEIVED) {
                    val intent = Intent(context, AppActivity::class.java)
                    // The detail URI is the intent's data, so AppActivity can open that
                    // transaction.
                    intent.data = TxDetailLinks.buildTxDetailUri(id)

                    val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo)
                    // From Android O on, the channel's importance governs sound and vibration; the
                    // priority, vibration pattern and lights set here apply on older versions.
                    val builder =
                        NotificationCompat.Builder(context, "com.mw.mars.marswallet.service.BackgroundService")
                            .setSmallIcon(R.drawable.ic_logo)
                            .setLargeIcon(largeIcon)
                            .setContentTitle(context.getString(R.string.notification_receive_content_title))
                            .setContentText(context.getString(R.string.notification_receive_content_text))
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setVibrate(longArrayOf(250, 250, 250, 250))
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(
                                ContextCompat.getColor(
                                    context,
                                    R.color.receive_color
                                ), 2000, 2000
                            )
                            .setContentIntent(
                                PendingIntent.getActivity(
                                    context.applicationContext,
                                    86131, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            )
                    with(NotificationManagerCompat.from(context)) {
                        // The notification id comes from the transaction id, so the same
                        // transaction replaces its earlier notification instead of stacking a
                        // second one.
                        notify(id.hashCode(), builder.build())
                    }
                }
            }
        }
    }

}
