package unnamed

import java.time.LocalDate

/** Where DailyLogTailer stands in a day's log file: its path, inode, bytes read and day. */
data class FileCursor(val path: String, val inode: String, val size: Long, val date: LocalDate)
