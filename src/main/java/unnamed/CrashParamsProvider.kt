package unnamed

import com.apm.insight.MonitorCrash
import com.bytedance.applog.AppLog

/** Gives the crash monitor AppLog's device id and the signed-in user's id at the time of a crash. */
class CrashParamsProvider : MonitorCrash.IDynamicParams {
    override fun getDid(): String = AppLog.did

    override fun getUserId(): String? = AppLog.userUniqueID
}
