package unnamed

/** What the log monitor is doing, as statusMonitorCoroutine and DailyLogTailer report it. */
enum class ServiceStatus { Active, Stopped, WaitingForToday, ReadingYesterday, NoFile }
