package com.garnolio.kimiclaw.api.automation

import android.inputmethodservice.InputMethodService
import android.view.inputmethod.EditorInfo
import java.lang.ref.WeakReference

/**
 * The app's own input method: while it is the current keyboard, the agent types into the focused
 * field through its input connection (ComposeHelpers.commitText) and sends the field's editor
 * action (ComposeHelpers.performImeAction).
 */
class KimiClawIME : InputMethodService() {

    companion object {
        /** The running input method, empty while none runs. */
        @JvmStatic
        @Volatile
        var instanceRef: WeakReference<KimiClawIME>? = null
    }

    /** The focused field's editor action (EditorInfo.IME_ACTION_*), from its imeOptions. */
    var editorAction: Int = EditorInfo.IME_ACTION_UNSPECIFIED

    /** The focused field's imeOptions, flags included (e.g. IME_FLAG_NO_ENTER_ACTION). */
    var editorOptions: Int = 0

    override fun onCreate() {
        super.onCreate()
        instanceRef = WeakReference(this)
    }

    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        editorOptions = attribute?.imeOptions ?: 0
        editorAction = editorOptions and EditorInfo.IME_MASK_ACTION
    }

    override fun onDestroy() {
        if (instanceRef?.get() === this) {
            instanceRef = null
        }
        super.onDestroy()
    }
}
