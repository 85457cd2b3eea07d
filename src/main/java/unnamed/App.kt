package unnamed

import android.app.Application
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class App : Application() {
    companion object {
        var versionName: String = ""
    }

    override fun onCreate() {
        super.onCreate()
        versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        AppContextHolder.context = this
        MMKV.initialize(this)
        AppContextHolder.scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
