package com.termux.app

import android.app.Activity
import android.util.Log
import java.io.File
import unnamed.Logger

/**
 * Checks if the Termux bootstrap is installed and triggers it if not.
 */
object BootstrapChecker {

    /**
     * Every branch that fails the check logs and falls through to cleanup and install.
     */
    private const val TAG = "TermuxSetup"
    private val usrPath = "/data/data/com.garnolio.kimiclaw/files/usr"

    /**
     * Checks if bootstrap is installed and calls the callback when ready.
     * If bootstrap is not installed, it triggers TermuxInstaller to install it.
     */
    @JvmStatic
    fun ensureBootstrap(
        activity: Activity,
        onComplete: () -> Unit,
        onError: ((String) -> Unit)?
    ) {
        val usrDir = File(usrPath)
        when {
            !usrDir.exists() -> {
                Logger.logMessage(Log.INFO, TAG, "Bootstrap not installed: $usrPath does not exist")
            }
            !usrDir.isDirectory -> {
                Logger.logWarn(TAG, "Bootstrap check failed: $usrPath is not a directory")
            }
            !File("$usrPath/bin").exists() || !File("$usrPath/bin").isDirectory -> {
                Logger.logMessage(Log.INFO, TAG, "Bootstrap not fully installed: bin directory missing")
            }
            !File("$usrPath/bin/bash").exists() -> {
                Logger.logMessage(Log.INFO, TAG, "Bootstrap not fully installed: bash binary missing")
            }
            else -> {
                Logger.logMessage(Log.INFO, TAG, "Bootstrap is installed at $usrPath")
                Logger.logMessage(Log.INFO, TAG, "Bootstrap already installed, skipping setup")
                // The early return skips cleanup and the installer, so onError is never called
                // when already installed.
                onComplete()
                return
            }
        }

        Logger.logMessage(Log.INFO, TAG, "Bootstrap not ready, checking TermuxInstaller")

        // If bootstrap was partially installed, clean it up
        val usr = File(usrPath)
        if (usr.exists()) {
            Logger.logWarn(TAG, "Cleaning up incomplete bootstrap at $usrPath")
            // Bottom-up order deletes children before their directory, since a non-empty directory
            // cannot be deleted. If usrPath is a plain file, only that file is removed.
            usr.walkBottomUp().forEach { it.delete() }
        }

        // Trigger the bootstrap installer
        Logger.logMessage(Log.INFO, TAG, "Bootstrap not ready, waiting for TermuxInstaller")
        // onError gets this progress message on every path that reaches the installer, not only on
        // failure.
        onError?.invoke("Setting up environment...")

        // onComplete then runs from the installer's callback instead of directly.
        TermuxInstaller.setupBootstrapIfNeeded(activity) { onComplete() }
    }
}
