/*
 * Relays Android connectivity callbacks to registered listeners as NetWorkType values. It sends
 * CONNECT when a network becomes available and DISCONNECT when one is lost. It sends WIFI or
 * MOBILE only once a network's capabilities show validation. Listeners are kept in a plain list,
 * are called in the order they were added, and each event is logged.
 */
package app.net

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.umbrella.im.xxcore.constant.NetWorkType

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    companion object {
        const val TAG = "NetworkCallback"
    }

    //网络监听器
    private val listeners: MutableList<NetworkChangeListener> = ArrayList()

    fun addListener(listener: NetworkChangeListener) {
        // Duplicates are not filtered, so adding the same listener twice makes it receive every
        // event twice.
        listeners.add(listener)
    }

    fun removeListener(listener: NetworkChangeListener) {
        listeners.remove(listener)
    }


    //网络连接
    override fun onAvailable(network: android.net.Network) {
        super.onAvailable(network)
        AudioLogger.debug(TAG, "网络连接了")
        for (listener in listeners) {
            listener.onNetworkChanged(NetWorkType.CONNECT)
        }
    }

    //网络发生改变
    override fun onCapabilitiesChanged(
        network: android.net.Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        try {
            // Capability updates without validation send nothing, and any validated transport
            // other than Wi-Fi is reported as MOBILE.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    AudioLogger.debug(TAG, "wifi is Connect ")
                    for (listener in listeners) {
                        listener.onNetworkChanged(NetWorkType.WIFI)
                    }
                } else {
                    AudioLogger.debug(TAG, "移动网络 is Connect ")
                    for (listener in listeners) {
                        listener.onNetworkChanged(NetWorkType.MOBILE)
                    }
                }
            }

        } catch (e: Exception) {
            // If a capability check throws, every listener gets ERROR instead of a network type.
            for (listener in listeners) {
                listener.onNetworkChanged(NetWorkType.ERROR)
            }
            AudioLogger.debug(TAG, "type is error ")
        }
    }

    //网络断开
    override fun onLost(network: android.net.Network) {
        super.onLost(network)
        AudioLogger.debug(TAG, "网络断开了")
        for (listener in listeners) {
            listener.onNetworkChanged(NetWorkType.DISCONNECT)
        }
    }
}
