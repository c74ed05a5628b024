/*
 * Runs a started Android service that can be put in the foreground with an ongoing, silent
 * notification. onCreate registers the notification channel and starts a background HandlerThread
 * whose looper drives ServiceHandler. Each onStartCommand first handles the start or stop action,
 * then posts one message carrying its startId. The handler blocks the thread in a very long sleep
 * and then calls stopSelf(startId). onDestroy quits the looper and interrupts the thread so the
 * sleep ends.
 */
package com.quanoro.application.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import androidx.core.app.NotificationCompat
import com.quanoro.application.R
import com.quanoro.application.activity.MainActivity
import com.quanoro.application.service.Constants.Companion.SERVICE_SLEEP
import com.quanoro.application.service.Constants.ServiceAction
import com.quanoro.application.service.Constants.ServiceID

class SoundService : Service() {
    private var serviceHandler: ServiceHandler? = null
    private var serviceLooper: Looper? = null
    private val CHANNEL_ID = "application"
    private var binder: IBinder? = null
    private var allowRebind: Boolean = false
    companion object {
        /**
         * The only write shown is the reset to null in onDestroy.
         */
        private var instance: SoundService? = null
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        // Background priority keeps the sleeping worker off the main thread; its looper is saved
        // so onDestroy can quit it and interrupt the thread.
        val handlerThread = HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.start()
        serviceLooper = handlerThread.looper
        val looper: Looper = handlerThread.looper
        serviceHandler = ServiceHandler(looper)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When START_STICKY recreates the service, it can be handed a null intent, which matches
        // neither branch but still posts a handler message below.
        if (intent?.action == ServiceAction.STARTFOREGROUND_ACTION) {
            val MAIN_ACTION = "com.quanoro.application.service"
            val notificationIntent = Intent(this, MainActivity::class.java)
            notificationIntent.action = MAIN_ACTION
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Tapping the notification opens MainActivity in a fresh task; FLAG_IMMUTABLE is
            // mandatory for PendingIntents on Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(this@SoundService, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            val notification: Notification = NotificationCompat.Builder(this@SoundService, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(getString(R.string.eq_notification_title))
                .setContentText(getString(R.string.eq_notification_msg))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setSilent(true)
                .build()
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(ServiceID.SOUND_FOREGROUND_SERVICE, notification)
            // The same ID is used for notify and startForeground, so the service stays tied to the
            // one notification already posted.
            startForeground(ServiceID.SOUND_FOREGROUND_SERVICE, notification)
        } else if (intent?.action == ServiceAction.STOPFOREGROUND_ACTION) {
            // Passing true removes the notification as well; the message below is still posted
            // after stopSelf.
            stopForeground(true)
            stopSelf()
        }
        // Each command, including a stop, queues one message. Messages run one at a time on the
        // single handler thread, so a later message waits until the earlier sleep ends.
        val msg: Message? = serviceHandler?.obtainMessage()
        if (msg != null) {
            msg.arg1 = startId
            serviceHandler?.sendMessage(msg)
        }
        return START_STICKY
    }

    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Block the handler thread so the service keeps running
            try {
                // Only the interrupt from onDestroy ends this early; the interrupted flag is set
                // again so the thread can still see it.
                Thread.sleep(SERVICE_SLEEP)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            // stopSelf(startId) stops the service only if no newer start command has come in since
            // this message was posted.
            stopSelf(msg.arg1)
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only on API 26 and later; older versions rely on the
        // builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.eq_channel_name)
            val description = getString(R.string.eq_channel_msg)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * binder is never assigned in this class, so binding yields no interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Returning false means onRebind is not called for later binds.
        return allowRebind
    }

    override fun onRebind(intent: Intent) {}

    override fun onDestroy() {
        super.onDestroy()
        serviceLooper?.quit()
        serviceLooper?.thread?.interrupt()
        instance = null
    }
}
