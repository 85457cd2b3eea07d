package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Wraps a KeyListener so that delete keys are handled before the delegate sees them.
 */
public final class KeyListenerWrapper implements KeyListener {
    public final KeyListener delegate;
    public final DispatcherKeys metaState;

    public KeyListenerWrapper(KeyListener keyListener) {
        DispatcherKeys metaKeyKeyListener = new DispatcherKeys(17);
        this.delegate = keyListener;
        this.metaState = metaKeyKeyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int states) {
        this.delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        this.metaState.getClass();
        int handled;
        // 67 is KEYCODE_DEL (backward) and 112 is KEYCODE_FORWARD_DEL (forward flag true). Other
        // keys go straight to the delegate.
        if (keyCode != 67 ? keyCode != 112 ? false : Allocator.handleDeleteKey(content, event, true) : Allocator.handleDeleteKey(content, event, false)) {
            // A handled delete consumes pending meta state and does not reach the delegate.
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
            handled = 1;
        } else {
            handled = 0;
        }
        return handled != 0 || this.delegate.onKeyDown(view, content, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return this.delegate.onKeyOther(view, content, event);
    }

    @Override
    public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return this.delegate.onKeyUp(view, content, keyCode, event);
    }
}
