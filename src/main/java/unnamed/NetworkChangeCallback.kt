/*
 * Relays connectivity events to the view model: a network appearing, being lost or changing link
 * properties each calls refresh() once, ignoring which network it was.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network

class NetworkChangeCallback(
    val connectivityListener: MainViewModel
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        connectivityListener.refresh()
    }

    override fun onLost(network: Network) {
        connectivityListener.refresh()
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        connectivityListener.refresh()
    }
}
