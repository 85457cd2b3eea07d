package com.garnolio.kimiclaw

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.GatewayManager
import unnamed.IpcServer
import unnamed.LocalBinder
import unnamed.ProcessRunner
import unnamed.ScriptRunCoroutine
import unnamed.ShellResult
import unnamed.ensureNotificationChannels

/**
 * Keeps the app's work running in the foreground: the OpenClaw gateway that GatewayManager
 * supervises, and the scripts and commands the setup and skill screens run.
 */
class KimiClawService : Service() {

    companion object {
        const val CHANNEL_ID = "kimiclaw_service"
        const val NOTIFICATION_ID = 1

        /** The running service, empty while none runs. */
        @JvmStatic
        var serviceRef: WeakReference<KimiClawService>? = null
    }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The running gateway process's job, cancelled to stop it. */
    var gatewayJob: Job? = null

    private var subscriptionJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        serviceRef = WeakReference(this)
        ensureNotificationChannels()
        refreshForeground()
        IpcServer.start(scope)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder = LocalBinder(this)

    override fun onDestroy() {
        scope.cancel()
        IpcServer.release()
        serviceRef = null
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        val open = packageManager.getLaunchIntentForPackage(packageName)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.kimiclaw)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.service_notification_text))
            .setOngoing(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
    }

    /** Puts the service (back) in the foreground with its notification. */
    fun refreshForeground() {
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    /** Posts the notification again, e.g. once notifications have been allowed. */
    fun updateNotification() {
        getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, buildNotification())
    }

    /** Keeps the notification in step with the gateway's state, once. */
    fun startSubscribing() {
        if (subscriptionJob?.isActive == true) return
        subscriptionJob = scope.launch { GatewayManager.status.collect { updateNotification() } }
    }

    /** Runs one of the app's bundled scripts with the given environment. */
    fun runScript(
        name: String,
        envs: Map<String, String>,
        onLog: (String) -> Unit,
        onError: (String) -> Unit,
        onResult: (ShellResult) -> Unit,
    ) {
        scope.launch(Dispatchers.IO, block = ScriptRunCoroutine(name, this, emptyList(), 0L, envs, onLog, onError, onResult))
    }

    /** Runs a shell command in proot Debian and hands its result on. */
    fun runCommand(command: String, onResult: (ShellResult) -> Unit) {
        scope.launch(Dispatchers.IO) { onResult(ProcessRunner.runShellCommand(command)) }
    }
}
