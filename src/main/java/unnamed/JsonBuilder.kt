package unnamed

import org.json.JSONObject

object JsonBuilder {
    /** A JSON object of the given key, value pairs, in order: build("status", "success", "cmd", "x"). */
    fun build(vararg keysAndValues: Any?): JSONObject = JSONObject().apply {
        for (i in keysAndValues.indices step 2) put(keysAndValues[i] as String, keysAndValues[i + 1])
    }
}
