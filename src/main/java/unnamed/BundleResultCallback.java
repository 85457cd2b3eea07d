/*
 * Binder-style interface for receiving a status code together with a result Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleResultCallback extends IInterface {
    void onResult(int status, Bundle result);
}
