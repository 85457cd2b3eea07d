/*
 * One class serves several callback interfaces, and the type code given to the constructor picks
 * the branch in each method that checks it. For binder-based identifier services, asInterface
 * wraps a raw IBinder in a proxy or reuses a matching same-process interface. readIdentifier then
 * sends transactions through that proxy's binder, so it expects an object made by asInterface.
 * Other methods report hybrid JSON as an event, match a Runnable against a message callback, or
 * flush a named log. The rest return false as a fixed switch value.
 */
package unnamed

import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.apm.insight.log.VLog
import com.bytedance.android.monitor.logger.MonitorLog
import org.json.JSONObject

class IdentifierProvider :
    LogTypeFilter, ConfigProvider, HybridReporter, FlagHandler, IdentifierReader,
    LogFlusher, RunnableMatcher {
    /**
     * The value 2 selects the first descriptor in asInterface and readIdentifier, and 5 selects
     * direct Message matching in matchesCallback. Every other value takes the else paths.
     */
    val type: Int

    constructor(type: Int) {
        this.type = type
    }

    /**
     * Sets type to 4, so this instance takes the non-2, non-5 branches.
     */
    constructor(checkTask: CheckTask) {
        type = 4
        Handler(Looper.getMainLooper())
    }

    override fun asInterface(iBinder: IBinder?): Any? {
        var result: Any? = null
        if (type == 2) {
            if (iBinder != null) {
                val localInterface =
                    iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface")
                // A local interface is reused only when it already has the expected type;
                // otherwise the binder is wrapped so that calls go through transact.
                if (localInterface == null || localInterface !is DidInterface) {
                    val binderHolder = BinderHolder()
                    result = binderHolder
                    binderHolder.binder = iBinder
                } else {
                    result = localInterface
                }
            }
            return result
        }
        // Every type other than 2 uses the second descriptor and wraps the binder in
        // OpenDeviceBinder; a null binder yields null.
        if (iBinder != null) {
            val localInterface =
                iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
            if (localInterface == null || localInterface !is OpenDeviceInterface) {
                val openDeviceBinder = OpenDeviceBinder()
                result = openDeviceBinder
                openDeviceBinder.binder = iBinder
            } else {
                result = localInterface
            }
        }
        return result
    }


    /**
     * Type 2 returns the string from transaction code 3. Other types return a Pair of the string
     * from code 1 and the flag from code 2. The casts require the proxy classes that asInterface
     * creates.
     */
    @Throws(RemoteException::class)
    override fun readIdentifier(identifier: Any?): Any? {
        return if (type == 2) {
            val didInterface = identifier as DidInterface?
            if (didInterface == null) {
                null
            } else {
                val binderHolder = didInterface as BinderHolder
                // Parcels come from the pool and are recycled in finally, so they go back even
                // when transact or readException throws.
                val data: Parcel = Parcel.obtain()
                val reply: Parcel = Parcel.obtain()
                try {
                    // The token must match the descriptor that the remote side checks before it
                    // reads the call.
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface")
                    binderHolder.binder!!.transact(3, data, reply, 0)
                    // readException rethrows any exception that the remote side wrote ahead of the
                    // result, so readString runs only on success.
                    reply.readException()
                    reply.readString()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        } else {
            val openDeviceInterface = identifier as OpenDeviceInterface?
            if (openDeviceInterface == null) {
                null
            } else {
                val binder = (openDeviceInterface as OpenDeviceBinder).binder!!
                val idData: Parcel = Parcel.obtain()
                val idReply: Parcel = Parcel.obtain()
                val id = try {
                    idData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                    binder.transact(1, idData, idReply, 0)
                    idReply.readException()
                    idReply.readString()
                } finally {
                    idReply.recycle()
                    idData.recycle()
                }
                val flagData: Parcel = Parcel.obtain()
                val flagReply: Parcel = Parcel.obtain()
                val isTrackLimited = try {
                    flagData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                    binder.transact(2, flagData, flagReply, 0)
                    flagReply.readException()
                    // The flag arrives as an int, and any nonzero value means true: 1 gives true
                    // and 0 gives false.
                    flagReply.readInt() != 0
                } finally {
                    flagReply.recycle()
                    flagData.recycle()
                }
                // This is an android.util.Pair of the identifier string, which may be null, and
                // the tracking-limit flag.
                Pair(id, isTrackLimited)
            }
        }
    }


    override fun getLogTypeSwitch(logType: String): Boolean {
        return false
    }

    /**
     * Logs receipt, wraps the JSON in a hybrid event and dispatches it. Exceptions are swallowed
     * so that a reporting failure does not reach the caller.
     */
    override fun reportHybridData(jsonObject: JSONObject) {
        try {
            // The debug line is written only while AppLog.isDebug is set.
            if (AppLog.isDebug) {
                Log.d("ApmInsight", LogFormatter.format(arrayOf("Receive:HybridData")))
            }
            MonitorLog.d(
                "TTLiveWebViewMonitorDefault",
                "monitorStatusAndDuration:begin:$jsonObject"
            )
            val event = HybridEvent(
                0,
                "hybrid",
                jsonObject
            )
            EventDispatcher.getInstance().dispatch(event)
        } catch (e: Exception) {
        }
    }

    override fun getServiceSwitch(serviceType: String): Boolean {
        return false
    }

    override fun handleFlag(str: String): Boolean {
        return false
    }

    override fun handleName(str: String): Boolean {
        return false
    }

    override fun handlePair(str: String, str2: String): Boolean {
        return false
    }

    override fun handleString(str: String): Boolean {
        return false
    }

    /**
     * Returns true only when token carries a Message whose callback equals runnable. Type 5 reads
     * token as the Message itself; other types read it as a QueuedRunnable holding the message. A
     * null token or null message gives false, and a token of another class makes the cast throw.
     */
    override fun matchesCallback(runnable: Runnable, token: Any?): Boolean {
        if (type == 5) {
            val message = token as Message?
            return message != null && runnable == message.callback
        }
        val queuedRunnable = token as QueuedRunnable?
        if (queuedRunnable != null) {
            val message = queuedRunnable.message
            if (message != null && runnable == message.callback) {
                return true
            }
        }
        return false
    }

    /**
     * Prefers asyncFlush on the named VLog instance. If there is none and name equals the string
     * returned by c.j(), it falls back to the global VLog.flush.
     */
    fun flushLog(name: String) {
        try {
            val instance = VLog.getInstance(name)
            if (instance != null) {
                instance.asyncFlush()
                return
            }
            if (TextUtils.equals(com.apm.insight.c.j(), name)) {
                VLog.flush()
                return
            }
        } catch (e: Throwable) {
            // If the lookup throws, the global flush is tried under the same name check, and its
            // own failure is ignored, so flushLog itself never throws.
            try {
                if (TextUtils.equals(com.apm.insight.c.j(), name)) {
                    VLog.flush()
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
