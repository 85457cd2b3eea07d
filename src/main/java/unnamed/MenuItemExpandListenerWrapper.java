/*
 * Adapts an action-expand listener so that it receives menu items wrapped by the owner. Each
 * expand or collapse event passes through the owner's wrapMenuItem, and the delegate's boolean
 * answer is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final MenuItem.OnActionExpandListener delegate;
    public final MenuItemOwner owner;

    public MenuItemExpandListenerWrapper(MenuItemOwner menuItemOwner, MenuItem.OnActionExpandListener onActionExpandListener) {
        this.owner = menuItemOwner;
        this.delegate = onActionExpandListener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        // Wrapping happens anew on every event; nothing is cached here.
        MenuItem wrapMenuItem = this.owner.wrapMenuItem(item);
        return this.delegate.onMenuItemActionCollapse(wrapMenuItem);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItem wrapMenuItem = this.owner.wrapMenuItem(item);
        return this.delegate.onMenuItemActionExpand(wrapMenuItem);
    }
}
