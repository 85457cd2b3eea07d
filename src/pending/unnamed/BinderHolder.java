package unnamed;

import android.os.IBinder;

/**
 * The binder is null until assigned, and asBinder returns the field as it is.
 */
public final class BinderHolder implements r81 {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
