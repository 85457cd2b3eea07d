package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        AppContextHolder.scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
