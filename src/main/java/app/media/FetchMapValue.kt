package app.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Suspends until the flow emits a map containing the key; it never times out.
 */
private suspend fun DownloadRepository.fetchMapValue(key: String): Any? = withContext(Dispatchers.IO) {
    // Auf den ersten Stand warten, der den Schlüssel enthält
    val map = feedStateHolder.flow.first { it.containsKey(key) }
    map[key]
}
