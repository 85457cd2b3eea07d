/*
 * Tails a log file named by the current date and passes newly parsed JSON entries to a callback on
 * the main dispatcher. Each syncLogs call stats today's file through a stat subprocess and
 * compares its inode and size with the stored cursor. A first read, a new day or a replaced inode
 * takes the last 200 lines. Growth reads only the appended bytes, and shrinkage rewinds the cursor
 * to 0. When neither today's file nor a cursor exists, yesterday's file seeds the cursor. The
 * cursor is the only state kept between calls, so overlapping calls would race on it.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Objects

class DailyLogTailer {
    /**
     * Holds the file last read, its inode, the byte count already consumed and the file's date. It
     * is null until the first file has been read.
     */
    private var cursor: FileCursor? = null
    var job: Job? = null

    suspend fun syncLogs(
        onBuffer: (List<LogEntry>) -> Unit,
        onStatusChange: ((ServiceStatus) -> Unit)?
    ) {
        Objects.toString(cursor)
        val today = LocalDate.now()
        val todayFileName = logFileName(today)

        // A null result means stat failed, printed too little, or reported inode 0.
        val todayStat = readFileStat(todayFileName)
        if (todayStat == null) {
            // Today's file is missing, but the cursor is from an earlier day. The cursor stays, so
            // its lines are not read again, and a later call starts fresh once today's file appears.
            val shouldTransition = cursor != null && cursor!!.date != today
            if (shouldTransition) {
                cursor?.date.toString()
                today.toString()
                onStatusChange?.invoke(ServiceStatus.WaitingForToday)
                return
            }
            // This runs only on the first sync. Yesterday's tail fills the view, and its cursor
            // carries yesterday's date, so once today's file appears the date-change branch below
            // switches over.
            if (cursor == null) {
                val yesterday = today.minusDays(1)
                val yesterdayFileName = logFileName(yesterday)
                val yesterdayStat = readFileStat(yesterdayFileName)
                if (yesterdayStat != null) {
                    val entries = readTailLines(yesterdayFileName, 200)
                    cursor = FileCursor(yesterdayFileName, yesterdayStat.inode, yesterdayStat.size, yesterday)
                    if (entries.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            onBuffer(entries)
                        }
                    }
                    onStatusChange?.invoke(ServiceStatus.ReadingYesterday)
                    return
                }
            }
            // A cursor dated today whose file has vanished gets no status report and is kept
            // unchanged.
            if (cursor == null) {
                onStatusChange?.invoke(ServiceStatus.NoFile)
            }
            return
        }

        // A local copy lets the branches below use the cursor as non-null.
        val currentCursor = cursor
        if (currentCursor == null) {
            val entries = readTailLines(todayFileName, 200)
            cursor = FileCursor(todayFileName, todayStat.inode, todayStat.size, today)
            entries.size.toString()
            if (entries.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    onBuffer(entries)
                }
            }
        } else if (currentCursor.date != today) {
            val entries = readTailLines(todayFileName, 200)
            cursor = FileCursor(todayFileName, todayStat.inode, todayStat.size, today)
            if (entries.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    onBuffer(entries)
                }
            }
        } else if (todayStat.inode != currentCursor.inode) {
            // The file was replaced (rotated), so start over from its tail
            val entries = readTailLines(todayFileName, 200)
            cursor = FileCursor(todayFileName, todayStat.inode, todayStat.size, today)
            if (entries.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    onBuffer(entries)
                }
            }
        } else if (todayStat.size > currentCursor.size) {
            // Read only the bytes appended since the last sync, at most 1 MiB
            val newEntries = try {
                // tail -c +N starts at byte N counting from 1, so a cursor size of 1000 gives
                // +1001, the first unread byte.
                val skipBytes = currentCursor.size + 1
                val process = Runtime.getRuntime().exec(
                    arrayOf("tail", "-c", "+$skipBytes", todayFileName)
                )
                val remaining = todayStat.size - currentCursor.size
                // Example: 3,000,000 remaining bytes are capped to 1,048,576. The cap is applied
                // to the decoded text after tail's whole output has been read.
                val bytesToRead = remaining.toInt().coerceAtMost(1024 * 1024)
                val content = BufferedReader(
                    InputStreamReader(process.getInputStream(), Charsets.UTF_8),
                    DEFAULT_BUFFER_SIZE
                ).use {
                    it.readText()
                }.take(bytesToRead)
                // Each non-blank line is trimmed and parsed. Lines that are not JSON still arrive
                // as raw entries.
                content.lineSequence()
                    .filter { it.isNotBlank() }
                    .map { parseLogLine(it.trim()) }
                    .filterNotNull()
                    .toList()
            } catch (e: Exception) {
                e.message
                emptyList<LogEntry>()
            }

            // The cursor moves to the stat size only when something was parsed, so an empty or
            // failed read is tried again from the same offset. Since it moves to the full size,
            // text past the cap is not read later.
            if (newEntries.isNotEmpty()) {
                cursor = currentCursor.copy(size = todayStat.size)
                withContext(Dispatchers.Main) {
                    onBuffer(newEntries)
                }
            }
        } else if (todayStat.size < currentCursor.size) {
            // The file shrank (truncated), so read it from the start next time
            cursor = currentCursor.copy(size = 0)
        }
    }

    /**
     * The stat format %i %s prints the inode and the size in bytes, e.g. "123456 789" gives inode
     * "123456" and size 789. A missing file leaves stdout empty, which splits to one part and
     * returns null. An unparsable size becomes 0.
     */
    private fun readFileStat(filePath: String): FileInfo? {
        return try {
            val process = Runtime.getRuntime().exec(
                arrayOf("stat", "-c", "%i %s", filePath)
            )
            val output = BufferedReader(
                InputStreamReader(process.getInputStream(), Charsets.UTF_8),
                DEFAULT_BUFFER_SIZE
            ).use { it.readText() }.trim()
            val parts = output.split(" ")
            if (parts.size < 2 || parts[0] == "0") {
                null
            } else {
                FileInfo(parts[0], parts[1].toLongOrNull() ?: 0L)
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * ISO_DATE prints a LocalDate as year-month-day with dashes, so each day maps to its own file
     * in LOG_DIR.
     */
    private fun logFileName(date: LocalDate): String {
        val dateStr = date.format(DateTimeFormatter.ISO_DATE)
        return "$LOG_DIR/openclaw-$dateStr.log"
    }

    /**
     * tail -n returns the last count lines. Blank lines are dropped before parsing, so fewer than
     * count entries can come back. Any failure returns an empty list.
     */
    private fun readTailLines(filePath: String, count: Int): List<LogEntry> {
        return try {
            val process = Runtime.getRuntime().exec(
                arrayOf("tail", "-n", count.toString(), filePath)
            )
            val lines = BufferedReader(
                InputStreamReader(process.getInputStream(), Charsets.UTF_8),
                DEFAULT_BUFFER_SIZE
            ).use { reader ->
                reader.lineSequence().filter { it.isNotBlank() }.toList()
            }
            lines.size.toString()
            lines.mapNotNull { parseLogLine(it) }.also {
                it.size.toString()
            }
        } catch (e: Exception) {
            e.message
            emptyList()
        }
    }

    /**
     * Any non-blank line yields an entry. Invalid JSON lands in the catch below, so it is never
     * dropped.
     */
    private fun parseLogLine(jsonLine: String): LogEntry? {
        if (jsonLine.isBlank()) return null
        return try {
            val json = JSONObject(jsonLine)
            // The timestamp prefers the top-level time and falls back to _meta.date, else it is
            // empty.
            val timeStr = if (json.has("time")) json.optString("time", "") else ""
            val timestamp = timeStr.ifEmpty {
                json.optJSONObject("_meta")?.let { meta ->
                    if (meta.has("date")) meta.optString("date", "") else ""
                } ?: ""
            }
            val levelStr = AppUtils.getLogLevelName(json)
            val message = AppUtils.getLogMessage(json)
            message.take(50)
            LogEntry(
                timestamp = AppUtils.toShanghaiTime(timestamp),
                rawTimestamp = timestamp,
                level = LogLevel.parseLevel(levelStr),
                component = "",
                message = message,
                rawJson = jsonLine,
                pid = json.optJSONObject("_meta")?.let { meta ->
                    arrayOf("pid", "processId").firstNotNullOfOrNull { key ->
                        if (meta.has(key)) {
                            // A pid of 0 or below counts as absent, so the search moves on to
                            // processId, and then to null.
                            meta.optInt(key, 0).takeIf { pid -> pid > 0 }
                        } else {
                            null
                        }
                    }
                },
                hostname = json.optJSONObject("_meta")?.let { meta ->
                    arrayOf("hostname", "host").firstNotNullOfOrNull { key ->
                        if (meta.has(key)) {
                            // An empty hostname counts as absent, so the search tries host next.
                            meta.optString(key, "").takeIf { hostname -> hostname.isNotEmpty() }
                        } else {
                            null
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.message
            jsonLine.take(100)
            // The fallback keeps the whole line as the message and marks component raw, with INFO
            // level and no timestamp.
            LogEntry(
                timestamp = "",
                rawTimestamp = "",
                level = LogLevel.INFO,
                component = "raw",
                message = jsonLine,
                rawJson = jsonLine,
                pid = null,
                hostname = null
            )
        }
    }

    companion object {
        private val LOG_DIR =
            "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian" +
                "/tmp/openclaw"
    }
}
