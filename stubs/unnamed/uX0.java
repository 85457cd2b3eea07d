package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core's private ViewCompat.UnhandledKeyEventManager: the views holding
 * unhandled-key listeners (a), the captured key codes (b) and the last event routed (c). It holds
 * only what KimiClawComposablesKt's dispatchUnhandledKey reads and writes.
 */
public final class uX0 {
    public WeakHashMap<View, Boolean> a;
    public SparseArray<WeakReference<View>> b;
    public WeakReference<KeyEvent> c;
}
