package unnamed

private fun updateUptimeSeconds(uptime: String, uiUptimeSeconds: UptimeState) {
    uiUptimeSeconds.intValue =
        run {
            // Placeholder dashes and blank text mean 0 seconds.
            if (uptime == "—" || uptime == "--" || uptime.isBlank()) return@run 0
            try {
                val clean = uptime.trim()
                // Format: D-HH:MM:SS, HH:MM:SS, MM:SS or SS
                val su = clean.split("-")
                var days = 0
                var timePart = clean
                if (su.size > 1) {
                    days = su[0].toInt()
                    timePart = su[1]
                }
                val parts = timePart.split(":")
                when (parts.size) {
                    // For example, "1-02:03:04" gives 86400 + 7200 + 180 + 4 = 93784.
                    3 -> days * 86400 + parts[0].toInt() * 3600 + parts[1].toInt() * 60 + parts[2].toInt()
                    2 -> days * 86400 + parts[0].toInt() * 60 + parts[1].toInt()
                    1 -> days * 86400 + parts[0].toInt()
                    else -> 0
                }
            } catch (_: Exception) {
                // Any part that is not a number gives 0 instead of throwing.
                0
            }
        }
}
