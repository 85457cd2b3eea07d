package unnamed

/** How KimiClawRepair.manualFix talks to the doctor dialog: progress lines and the user's go-ahead. */
interface RepairCallback {
    fun notify(message: String)

    /** Suspends until the user confirms (true) or cancels (false). */
    suspend fun confirm(): Boolean
}
