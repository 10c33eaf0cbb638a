/*
 * Fetches up to 20 top albums for the given username through the home repository.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.repository.HomeAlbum

internal class FeedLastFmTopAlbumsDef(
    private val username: String?,
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(): List<HomeAlbum> {
        if (username.isNullOrBlank()) return emptyList()
        return runCatching {
            // A failed result or a thrown error both collapse to an empty list.
            repository.homeRepository.fetchTopAlbums(username = username, limit = 20).getOrNull() ?: emptyList()
        }.getOrNull()
            ?: emptyList()
    }
}
