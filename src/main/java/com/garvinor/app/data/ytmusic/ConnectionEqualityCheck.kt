/*
 * Predicate true exactly when the candidate equals the target connection.
 */
package com.garvinor.app.data.ytmusic

class ConnectionEqualityCheck(private val target: YtConnection) {
    fun check(candidate: YtConnection) = candidate == target
}
