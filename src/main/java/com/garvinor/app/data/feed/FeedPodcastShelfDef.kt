/*
 * Returns the first podcast home shelf that has shows, or null when podcasts are disabled, loading
 * fails or no shelf qualifies.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.podcast.PodcastShelf

internal class FeedPodcastShelfDef(
    private val podcastsEnabled: Boolean,
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(): PodcastShelf? {
        if (!podcastsEnabled) return null
        val shelves = runCatching { repository.podcastRepository.home() }.getOrNull()
        return shelves?.firstOrNull { it.shows.isNotEmpty() }
    }
}
