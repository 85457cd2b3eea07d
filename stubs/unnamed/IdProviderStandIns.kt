package unnamed

import android.os.IBinder
import org.json.JSONObject

/*
 * Stand-ins for the APMPlus SDK (com.apm.insight; no registry serves it) and the device-ID AIDL proxies it
 * bundles, as IdentifierProvider names them; each holds only what IdentifierProvider calls or overrides.
 * The SDK interfaces IdentifierProvider implements, each with the members it overrides (its supertype
 * LogFilter is LogTypeFilter here, since the app's log sheet holds the name LogFilter; LogFlusher's
 * members are not in the sources). RunnableMatcher is in L4RestStandIns.kt.
 */
interface LogTypeFilter { fun getLogTypeSwitch(logType: String): Boolean }
interface ConfigProvider { fun getServiceSwitch(serviceType: String): Boolean }
interface HybridReporter { fun reportHybridData(jsonObject: JSONObject) }
interface FlagHandler {
    fun handleFlag(str: String): Boolean
    fun handleName(str: String): Boolean
    fun handlePair(str: String, str2: String): Boolean
    fun handleString(str: String): Boolean
}
interface IdentifierReader {
    fun asInterface(iBinder: IBinder?): Any?
    fun readIdentifier(identifier: Any?): Any?
}
interface LogFlusher

/* The SDK's task whose constructor IdentifierProvider's second constructor takes (only passed). */
class CheckTask

/* The ASUS SupplementaryDID and the OpenDeviceIdentifierService AIDL interfaces, and the latter's proxy
 * (BinderHolder is the former's): the remote binder it holds. */
interface DidInterface
interface OpenDeviceInterface
class OpenDeviceBinder : OpenDeviceInterface { var binder: IBinder? = null }

/* The SDK's log message formatter: the parts joined. */
object LogFormatter { fun format(parts: Array<String>): String = parts.joinToString(" ") }

/* The SDK's monitor event and its dispatcher; nothing here listens, so a dispatched event goes nowhere. */
class HybridEvent(val kind: Int, val name: String, val data: JSONObject)
class EventDispatcher {
    fun dispatch(event: HybridEvent) {}
    companion object {
        private val instance = EventDispatcher()
        @JvmStatic fun getInstance(): EventDispatcher = instance
    }
}
