/*
 * Predicate that is true only when the connection equals the persisted connection held here.
 */
package com.garvinor.app.data.ytmusic

internal class PersistedConnectionMatchSecond(
    private val persistedConnection: YtConnection,
) : suspend (YtConnection) -> Boolean {
    override suspend fun invoke(connection: YtConnection): Boolean = connection == persistedConnection
}
