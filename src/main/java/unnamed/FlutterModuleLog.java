/*
 * Log payload that uses "flutter" as both its log type and service, serializes the attached
 * flutter module JSON, and reports itself enabled in every case.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlutterModuleLog implements LogPayload {

    public JSONObject flutterModule;

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String getLogType() {
        return "flutter";
    }

    @Override
    public final String getService() {
        return "flutter";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("log_type", getLogType());
            json.put("service", getService());
            // With org.json, putting a null value removes the key, so a null flutterModule leaves
            // "flutter_module" out of the output.
            json.put("flutter_module", flutterModule);
            return json;
        } catch (JSONException ignored) {
            // A JSON error gives the caller null, not a partly filled object.
            return null;
        }
    }
}
