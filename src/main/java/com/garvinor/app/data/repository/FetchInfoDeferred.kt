package com.garvinor.app.data.repository

// Any failure or missing body yields an empty string.
private suspend fun fetchInfoDeferred(repository: HomeRepository, base: Map<String, String>): String = try {
    // Only the method is added, so the call relies on base for user and other parameters.
    repository.api.get(base + mapOf("method" to "user.getinfo")).body()?.string().orEmpty()
} catch (e: Exception) {
    ""
}
