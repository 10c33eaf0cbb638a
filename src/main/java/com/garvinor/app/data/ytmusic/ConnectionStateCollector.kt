package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first

/** Waits until the repository reaches the stored connection, handles it, then handles every later change. */
class ConnectionStateCollector(private val repository: YtMusicRepository) {
    suspend fun run() {
        val connection = repository.preferences.indexedSync.first()
        // Suspends until the state equals the stored connection, so handling never runs before the
        // repository reaches it.
        repository.connectionState.first(ConnectionEqualityCheck(connection)::check)
        repository.handleConnection(connection)
        // Values that keep matching the handled connection are dropped so it is not handled twice;
        // every later emission is forwarded, repeats included.
        repository.connectionState.dropWhile(ConnectionMatchCheck(connection)::check).collect(FunctionReferenceAdapter(0, repository))
    }
}
