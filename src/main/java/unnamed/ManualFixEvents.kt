package unnamed

/** A progress line of a manual fix (FixProgressMessage). */
sealed class FixProgress

/** A question a manual fix puts to the user (RequestManualFixConfirm). */
sealed class Request

/** How a manual fix ended (ManualFixCompleted). */
sealed class ManualFixResult
