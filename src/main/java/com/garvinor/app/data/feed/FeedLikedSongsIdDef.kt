/*
 * Returns the id from ensureLikedSongs, or null if that call throws.
 */
package com.garvinor.app.data.feed

private class FeedLikedSongsIdDef(
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(): Long? = runCatching {
        repository.playlistRepository.ensureLikedSongs().id
    }.getOrNull()
}
