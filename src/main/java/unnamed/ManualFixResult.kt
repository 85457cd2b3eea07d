/*
 * Completed outcome of a ManualFixResult, pairing a success flag with an error message.
 */
package unnamed

data class ManualFixCompleted(
    val success: Boolean,
    val errorMsg: String
) : ManualFixResult()
