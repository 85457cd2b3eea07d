package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** The application context and the app-wide coroutine scope, set by [App.onCreate]. */
object AppContextHolder {
    lateinit var context: Context
    lateinit var scope: CoroutineScope

    fun getString(id: Int): String = context.getString(id)

    fun getFormattedString(id: Int, vararg args: Any?): String = context.getString(id, *args)
}
