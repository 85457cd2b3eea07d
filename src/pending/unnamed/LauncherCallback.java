/*
 * Forwards dispatch calls to the launch method of the Y1 launcher's delegate, and throws
 * IllegalStateException while that delegate is still null.
 */
package unnamed;

public final class LauncherCallback extends ComposeHelpers {
    public final Y1 launcher;

    public LauncherCallback(Y1 launcher) {
        this.launcher = launcher;
    }

    @Override // ComposeHelpers
    public final void dispatch(Object input) {
        d2 callback = this.launcher.delegate;
        // The delegate is read on each call, so a launcher initialized after this wrapper was
        // built still works.
        if (callback == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
        callback.launch(input);
    }
}
