/*
 * Drains stored metrics. It reads every row of the metrics table into MetricRecord objects,
 * deletes all rows, flushes the uploader's buffer and passes the list to the callback's handler.
 * All of this runs on the calling thread in that order.
 */
package unnamed

import android.database.Cursor

import org.json.JSONArray
import org.json.JSONObject

class LoadMetricsAction(
    private val owner: MetricsUploader,
    private val callback: MetricsCallbackAdapter,
) : () -> Unit {
    override fun invoke() {
        val cur: Cursor =
            (owner.storage.data as MetricsDatabase).readableDatabase.rawQuery(
                "SELECT * FROM metrics",
                null,
            )
        val metrics = mutableListOf<MetricRecord>()
        try {
            while (cur.moveToNext()) {
                val name = cur.getString(cur.getColumnIndex("name"))
                val grp = cur.getString(cur.getColumnIndex("group_id"))
                val agg = cur.getInt(cur.getColumnIndex("agg_types"))
                val st = cur.getLong(cur.getColumnIndex("start_time"))
                val ps = cur.getString(cur.getColumnIndex("params"))
                // Malformed params JSON becomes null instead of ending the read; a null column
                // also gives null.
                val pm = if (ps != null) try { JSONObject(ps) } catch (_: Exception) { null } else null
                val iv = cur.getString(cur.getColumnIndex("interval"))
                val c = cur.getInt(cur.getColumnIndex("count"))
                val s = cur.getDouble(cur.getColumnIndex("sum"))
                val et = cur.getLong(cur.getColumnIndex("end_time"))
                val vs = cur.getString(cur.getColumnIndex("value_array"))
                val va = if (vs != null) try { JSONArray(vs) } catch (_: Exception) { null } else null
                // The constructor takes the identifying fields; the running count, sum, end time
                // and values are set on the record afterwards.
                val mc = MetricRecord(name, grp, agg, st, pm, iv)
                mc.count = c
                mc.sum = s
                mc.endTime = et
                mc.valueArray = va
                metrics.add(mc)
            }
        } finally {
            // The cursor is closed even when reading a column throws.
            cur.close()
        }
        // The table is cleared only after every row has been read, then the buffer is flushed and
        // the handler receives the list, which is empty when the table held no rows.
        val storage = owner.storage
        (storage.data as MetricsDatabase).writableDatabase.delete("metrics", null, null)
        (storage.extra as MetricsBuffer).flush()
        (callback.handler as MetricsHandler).invoke(metrics)
    }
}
