/*
 * Wraps a KeyListener so that key-down events go first to an EmojiCompatHandleKeyDownHelper. Every
 * other call is forwarded unchanged to the wrapped listener, and the wrapper exposes the
 * delegate's input type as its own.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper implements KeyListener {
    public final KeyListener delegate;
    public final EmojiCompatHandleKeyDownHelper metaState;

    public KeyListenerWrapper(KeyListener keyListener) {
        // Each wrapper creates its own helper instance rather than sharing one.
        EmojiCompatHandleKeyDownHelper metaKeyKeyListener = new EmojiCompatHandleKeyDownHelper();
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
        // If the helper reports the key as handled, the delegate's onKeyDown is skipped because
        // the || short-circuits; otherwise the delegate decides the result.
        int handled = this.metaState.handleKeyDown(content, keyCode, event) ? 1 : 0;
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
