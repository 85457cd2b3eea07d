package unnamed

import com.termux.app.TermuxActivity

/** Stand-in for Termux's terminal session client of [activity] (Termux's app, not served here). */
class SessionClient(val activity: TermuxActivity)
