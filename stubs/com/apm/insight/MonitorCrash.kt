// Stand-in for the APMPlus crash monitor SDK (com.apm.insight), which no registry here serves. The
// real one catches Java, native and ANR crashes and uploads them to the vendor's servers; this one,
// once started, catches uncaught Java exceptions, keeps them in memory with the dynamic params,
// writes them to logcat under "MonitorCrash", hands them on to the handler that was there before,
// and sends nothing.
package com.apm.insight

import android.content.Context
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class MonitorCrash private constructor(val config: Config) {
    class Crash(val type: CrashType, val thread: String, val throwable: Throwable, val params: Map<String, String?>)

    /** Crashes caught since start, oldest first. */
    @JvmField
    val crashes: MutableList<Crash> = CopyOnWriteArrayList()

    @Volatile
    var isStarted: Boolean = false
        private set

    fun start() {
        if (isStarted) return
        isStarted = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            record(CrashType.JAVA, thread, throwable)
            previous?.uncaughtException(thread, throwable)
        }
        Log.i("MonitorCrash", "start app=${config.appId} channel=${config.channel} exitType=${config.exitType}")
    }

    private fun record(type: CrashType, thread: Thread, throwable: Throwable) {
        val dynamic = config.dynamicParams
        val params = mapOf("did" to dynamic?.getDid(), "user_id" to dynamic?.getUserId())
        crashes.add(Crash(type, thread.name, throwable, params))
        Log.e("MonitorCrash", "$type crash on ${thread.name} $params", throwable)
    }

    /** Values read at the moment of each crash. */
    interface IDynamicParams {
        fun getDid(): String?
        fun getUserId(): String?
    }

    class Config private constructor(
        val appId: String,
        val token: String?,
        val channel: String?,
        val dynamicParams: IDynamicParams?,
        val exitType: ExitType?,
        val autoStart: Boolean,
    ) {
        class Builder internal constructor(private val appId: String) {
            private var token: String? = null
            private var channel: String? = null
            private var dynamicParams: IDynamicParams? = null
            private var exitType: ExitType? = null
            private var autoStart = true

            fun token(token: String) = apply { this.token = token }
            fun channel(channel: String) = apply { this.channel = channel }
            fun dynamicParams(params: IDynamicParams) = apply { dynamicParams = params }
            fun exitType(type: ExitType) = apply { exitType = type }
            fun autoStart(autoStart: Boolean) = apply { this.autoStart = autoStart }
            // Switches of the real SDK that have nothing to act on here.
            fun enableApmPlusLog(enable: Boolean) = this
            fun crashProtect(enable: Boolean) = this
            fun debugMode(enable: Boolean) = this
            fun build() = Config(appId, token, channel, dynamicParams, exitType, autoStart)
        }

        companion object {
            @JvmStatic
            fun app(appId: String) = Builder(appId)
        }
    }

    companion object {
        @JvmStatic
        fun init(context: Context, config: Config): MonitorCrash {
            ApmEnvironment.context = context
            val monitor = MonitorCrash(config)
            if (config.autoStart) monitor.start()
            return monitor
        }
    }
}

enum class CrashType { JAVA, ENSURE, ANR, EXIT }

enum class ExitType { ALL }
