// Stand-in for Volcengine's AppLog (DataFinder) event SDK, which no registry here serves. The real
// one registers the device and uploads events to the vendor's servers; this one keeps the config it
// is given and every event in memory, writes them to logcat under "AppLog", and sends nothing.
package com.bytedance.applog

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object AppLog {
    class Event(val name: String, val params: JSONObject?)

    /** Every event handed to onEventV3, oldest first. */
    @JvmField
    val events: MutableList<Event> = CopyOnWriteArrayList()

    @JvmStatic
    var config: InitConfig? = null
        private set

    @JvmStatic
    var isStarted: Boolean = false
        private set

    @JvmStatic
    var userUniqueID: String? = null
        private set

    /** Device and session ids, made up locally at start since there is no device register here. */
    @JvmStatic
    var did: String = ""
        private set

    @JvmStatic
    var sessionId: String = ""
        private set

    private val observers = CopyOnWriteArrayList<IDataObserver>()

    @JvmStatic
    fun init(context: Context, config: InitConfig) {
        if (this.config != null) {
            Log.w("AppLog", "[Assert failed] Default AppLog is initialized, init skipped")
            return
        }
        this.config = config
        Log.i("AppLog", "init appId=${config.appId} channel=${config.channel} uri=${config.uriConfig?.sendUris?.toList()}")
    }

    @JvmStatic
    fun addDataObserver(observer: IDataObserver) {
        observers.add(observer)
    }

    @JvmStatic
    fun start() {
        if (isStarted) return
        checkNotNull(config) { "AppLog.init must run before start" }
        isStarted = true
        did = UUID.randomUUID().toString()
        sessionId = UUID.randomUUID().toString()
        Log.i("AppLog", "start did=$did ssid=$sessionId")
        for (observer in observers) observer.onIdLoaded(did, "", sessionId)
    }

    @JvmStatic
    fun setUserUniqueID(id: String?) {
        userUniqueID = id
        Log.i("AppLog", "user $id")
    }

    @JvmStatic
    fun onEventV3(event: String, params: JSONObject?) {
        events.add(Event(event, params))
        Log.i("AppLog", "event $event $params")
    }
}

/** Told the ids once AppLog has them. */
interface IDataObserver {
    fun onIdLoaded(did: String, iid: String, ssid: String)
}

class InitConfig(val appId: String, val channel: String) {
    var uriConfig: UriConfig? = null
}

/** Where the real SDK would upload; kept only so the start can print it. */
class UriConfig(@JvmField val registerUri: String?, @JvmField val sendUris: Array<String>) {
    @JvmField var updateUri: String? = null
    @JvmField var alertUri: String? = null
    @JvmField var settingUri: String? = null
    @JvmField var profileUri: String? = null
}
