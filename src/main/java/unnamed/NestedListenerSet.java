/*
 * Tree of listener sets in which dispatch recurses into every child set; a set with no children
 * does nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NestedListenerSet {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    public final void dispatch() {
        // The copy-on-write iterator is a snapshot, so changes made during dispatch do not affect
        // this pass.
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            NestedListenerSet nestedListenerSet = (NestedListenerSet) iterator.next();
            nestedListenerSet.dispatch();
        }
    }
}
