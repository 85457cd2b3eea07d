package com.termux.terminal

/**
 * Stand-in for Termux's terminal session (terminal-emulator, not served by any registry), under
 * its short name: only the session name ([j]) that the app renames.
 */
class c {
    var j: String? = null
}
