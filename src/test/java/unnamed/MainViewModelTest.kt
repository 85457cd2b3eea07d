package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun networkCallbackRefreshesTheNetworkState() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        val model = MainViewModel(app)
        val callback = NetworkChangeCallback(model)

        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        Shadow.extract<ShadowConnectivityManager>(cm).setNetworkCapabilities(network, online)
        callback.onAvailable(network)
        assertTrue(model.networkAvailable.value)

        Shadow.extract<ShadowConnectivityManager>(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        callback.onLost(network)
        assertFalse(model.networkAvailable.value)
    }
}
