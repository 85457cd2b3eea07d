package unnamed

import org.json.JSONObject

/*
 * Stand-in for the APMPlus SDK's monitor log payload (a vendor SDK no registry serves): a log the
 * monitor sends, with its log type, service and JSON body. Only what FlutterModuleLog implements.
 */
interface LogPayload {
    fun isEnabled(): Boolean

    fun getLogType(): String

    fun getService(): String

    fun toJson(): JSONObject?
}
