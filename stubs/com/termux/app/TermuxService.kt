package com.termux.app

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.termux.terminal.c

/**
 * Stand-in for Termux's session service: it keeps the terminal sessions and finds the Termux
 * session (with its execution command) of a terminal session ([f]).
 */
class TermuxService : Service() {

    /** The command a session runs; its shell name is the session's title. */
    class ExecutionCommand {
        var shellName: String? = null
    }

    class TermuxSession(val terminalSession: c) {
        val executionCommand = ExecutionCommand()
    }

    val sessions = mutableListOf<TermuxSession>()

    fun f(session: c): TermuxSession? = sessions.firstOrNull { it.terminalSession === session }

    override fun onBind(intent: Intent?): IBinder? = null
}
