/*
 * Names two network connection kinds: Wifi and Cellular.
 */
package com.quanoro.application.network

enum class ConnectionType {
    Wifi,
    Cellular,
}
