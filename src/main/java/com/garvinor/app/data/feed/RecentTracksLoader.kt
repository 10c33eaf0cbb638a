package com.garvinor.app.data.feed

import com.garvinor.app.data.model.RecentTrack

/**
 * Loads the first page of the user's recent tracks, or an empty list when
 * there is no username or the request fails.
 */
internal class RecentTracksLoader(
    private val repository: FeedRepository,
    private val username: String?,
) {
    suspend operator fun invoke(): List<RecentTrack> {
        // Without a username no request is made at all.
        if (username.isNullOrBlank()) return emptyList()
        // A failed request yields an empty list, not an error.
        return repository.homeRepository.fetchRecentTracks(
            page = 1,
            pageSize = 30,
            username = username,
        ).getOrNull()?.tracks.orEmpty()
    }
}
