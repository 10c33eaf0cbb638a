/*
 * Fetches new-release playlist summaries from innerTube, falling back to an empty list when the
 * call throws or yields null.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubePlaylistSummary

internal class FeedNewReleasesDef(
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(): List<YouTubePlaylistSummary> = runCatching {
        repository.innerTube.fetchNewReleases()
    }.getOrNull() ?: emptyList()
}
