/*
 * Holds the Application for CloseableViewModel subclasses, readable as a field or getter.
 */
package unnamed

import android.app.Application

public abstract class AbstractViewModel(
    @JvmField val application: Application
) : CloseableViewModel() {

    fun getApplication(): Application {
        return this.application;
    }
}
