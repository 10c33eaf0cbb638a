package com.garvinor.app.data.music

import java.util.concurrent.CancellationException

/**
 * Searches YouTube Music for a given [title] and [artist] and returns
 * the best safe candidates for offline download.
 */
internal class DownloadCandidateSearch(
    private val title: String,
    private val artist: String,
    private val api: InnerTubeMusicApi,
    private val excludedVideoIds: Set<String>,
    private val limit: Int,
) {
    suspend fun run(): List<YouTubeMusicTrack> {
        if (title.isBlank()) return emptyList()
        // A blank artist or the literal placeholder "Unknown artist" is dropped so it never
        // pollutes queries or title matching.
        val normalizedArtist = artist.takeIf { it.isNotBlank() && !it.equals("Unknown artist", ignoreCase = true) }.orEmpty()
        val fullWithArtist = listOf(title.trim(), normalizedArtist).filter { it.isNotBlank() }.joinToString(" ")
        val fullTitleOnly = title.trim()
        val baseTitle = api.baseTitle(title).trim().ifBlank { title.trim() }
        val shortWithArtist = listOf(baseTitle, normalizedArtist).filter { it.isNotBlank() }.joinToString(" ")
        // The linked set drops duplicate queries in order, so a title with no suffix to strip is
        // searched once, not twice.
        val queries = linkedSetOf(fullWithArtist, fullTitleOnly, shortWithArtist, baseTitle)
            .filter { it.isNotBlank() }
            .take(4)

        val candidates = linkedMapOf<String, YouTubeMusicTrack>()
        queries.forEachIndexed { queryIndex, query ->
            if (queryIndex > 0 && candidates.size >= 10) return@forEachIndexed
            try {
                api.searchSongs(query, limit = 15, prefetchStreams = false).forEach { candidate ->
                    if (candidate.videoId.isNotBlank() && candidate.videoId !in excludedVideoIds) {
                        // The first query to return a video id keeps its entry, so earlier, more
                        // specific queries win.
                        candidates.putIfAbsent(candidate.videoId, candidate)
                    }
                }
            } catch (cancellation: CancellationException) {
                // Rethrown so cancelling the caller stops the search instead of moving to the next
                // query.
                throw cancellation
            } catch (ignored: Exception) {
                // Keep looking with the next query instead of surfacing one fallback failure.
            }
        }
        if (candidates.isEmpty()) return emptyList()
        // Filtering runs after sorting, and the result holds between one and ten tracks even if
        // limit is zero or huge.
        return candidates.values
            .sortedWith(DownloadCandidateComparator(api, title, normalizedArtist))
            .filter { TextMatch.isSafeTitleMatch(it.title, title, normalizedArtist) }
            .take(limit.coerceIn(1, 10))
    }
}

/**
 * Best download candidate first: higher [InnerTubeMusicApi.matchScore], then a song with a known
 * duration (an audio track rather than a video), then the search order.
 */
internal class DownloadCandidateComparator(
    private val api: InnerTubeMusicApi,
    private val title: String,
    private val artist: String,
) : Comparator<YouTubeMusicTrack> {
    override fun compare(a: YouTubeMusicTrack, b: YouTubeMusicTrack): Int {
        val byScore = compareValues(api.matchScore(b, title, artist), api.matchScore(a, title, artist))
        if (byScore != 0) return byScore
        return compareValues(b.durationSeconds != null, a.durationSeconds != null)
    }
}
