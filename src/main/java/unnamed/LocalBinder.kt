package unnamed

import android.os.Binder
import com.garnolio.kimiclaw.KimiClawService

/** The binder KimiClawService hands to a client in the app's own process. */
class LocalBinder(val service: KimiClawService) : Binder()
