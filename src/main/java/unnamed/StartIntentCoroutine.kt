package unnamed

import android.content.Intent

/**
 * Starts [intent] from the application context.
 */
internal class OpenInstallIntentUseCaseQuery(
    private val intent: Intent,
) {

    /**
     * Starting from a non-Activity context, Android requires FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    suspend fun run() {
        val ctx = AppContextHolder.context
        ctx.startActivity(intent)
    }
}
