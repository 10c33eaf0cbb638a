/*
 * Reports whether a candidate connection equals the stored target connection.
 */
package com.garvinor.app.data.ytmusic

class ConnectionMatchCheck(private val target: YtConnection) {
    fun check(candidate: YtConnection) = candidate == target
}
