package com.garvinor.app.data.repository

// Any failure or missing body yields an empty string.
private suspend fun fetchTracksDeferred(repository: HomeRepository, base: Map<String, String>): String = try {
    // Limit 1 with overall period returns only the single all-time top track as raw text.
    repository.api.get(base + mapOf("method" to "user.gettoptracks", "limit" to "1", "period" to "overall")).body()?.string().orEmpty()
} catch (e: Exception) {
    ""
}
