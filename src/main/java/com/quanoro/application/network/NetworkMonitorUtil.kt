package com.quanoro.application.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Reports whether the device has a usable network, and over which link, to [result]: once on
 * [register] and then on every change of the default network until [unregister]. The callback
 * may run off the main thread.
 */
class NetworkMonitorUtil(context: Context) {

    var result: (isAvailable: Boolean, type: ConnectionType?) -> Unit = { _, _ -> }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            result(true, connectionType(capabilities))
        }

        override fun onLost(network: Network) {
            result(false, null)
        }
    }

    private var registered = false

    private fun connectionType(capabilities: NetworkCapabilities?) = when {
        capabilities == null -> null
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Cellular
        else -> null
    }

    fun register() {
        val network = connectivityManager.activeNetwork
        result(network != null, connectionType(network?.let { connectivityManager.getNetworkCapabilities(it) }))
        if (!registered) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered = false
        }
    }
}
