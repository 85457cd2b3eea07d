package com.termux.app

import android.app.ProgressDialog

/*
 * Stand-in for Termux's R8-merged helper class `b` (termux-app, which no registry serves): only the
 * progress-dialog dismiss that DispatchRunnable kind 22 posts.
 */
object b {
    @JvmStatic fun a(dialog: ProgressDialog) {
        try { dialog.dismiss() } catch (e: RuntimeException) { }
    }
}
