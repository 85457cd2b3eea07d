package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The log viewer's data: the OpenClaw gateway's daily log lines as DailyLogTailer reads them
 * (statusMonitorCoroutine, every 3 s while started), filtered by level and search text.
 */
class WebViewModel(application: Application) : AndroidViewModel(application) {
    /** Every entry read so far, oldest first. */
    val lines = MutableStateFlow<List<LogEntry>>(emptyList())
    val filter = MutableStateFlow(LogFilter(LogLevel.entries.toSet()))
    val searchQuery = MutableStateFlow("")
    val status = MutableStateFlow(ServiceStatus.Stopped)
    /** The log file shown; empty shows as openclaw.log. */
    val i = MutableStateFlow("")

    /** The entries of a selected level whose message or raw line holds the search text. */
    val entries: StateFlow<List<LogEntry>> = combine(lines, filter, searchQuery) { all, f, query ->
        all.filter { it.level in f.selectedLevels && (query.isEmpty() || it.message.contains(query, true) || it.rawJson.contains(query, true)) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private var monitorJob: Job? = null

    /** Starts following the log files unless already following. */
    fun start() {
        if (monitorJob?.isActive == true) return
        val tailer = DailyLogTailer()
        monitorJob = viewModelScope.launch(Dispatchers.IO) {
            statusMonitorCoroutine({ status.value = it }, tailer) { new -> lines.update { it + new } }
        }
        tailer.job = monitorJob
    }

    fun stop() {
        monitorJob?.cancel()
        monitorJob = null
        status.value = ServiceStatus.Stopped
    }

    /** Reads the log again from the tail of the current file. */
    fun refresh() {
        stop()
        lines.value = emptyList()
        start()
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    fun toggleLevel(level: LogLevel) {
        filter.update { LogFilter(if (level in it.selectedLevels) it.selectedLevels - level else it.selectedLevels + level) }
    }

    fun selectAllLevels() {
        filter.value = LogFilter(LogLevel.entries.toSet())
    }

    fun clear() = LogcatActions(this, 0).invoke()

    fun copy() = LogcatActions(this, 1).invoke()

    companion object
}
