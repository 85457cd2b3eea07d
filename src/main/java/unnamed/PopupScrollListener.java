/*
 * Watches the scrolling of a list tied to a p60 and, when scrolling starts under the stated
 * conditions, runs its z task at once.
 */
package unnamed;

import android.widget.AbsListView;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final p60 popup;

    public PopupScrollListener(p60 popup) {
        this.popup = popup;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        p60 popupWindow;
        // Scroll state 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL; the action is skipped when H's
        // input method mode is 2 or H has no content view.
        if (scrollState == 1 && (popupWindow = this.popup).H.getInputMethodMode() != 2 && popupWindow.H.getContentView() != null) {
            // Pending posts of z on D are removed before z is run directly, so it does not run a
            // second time from the queue.
            popupWindow.D.removeCallbacks(popupWindow.z);
            popupWindow.z.run();
        }
    }
}
