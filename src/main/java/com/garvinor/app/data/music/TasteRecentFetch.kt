package com.garvinor.app.data.music

/**
 * Loads the user's YouTube Music listening history (FEmusic_history) and
 * normalises the renderers into a list of tracks deduped by videoId, capped at
 * [recentLimit].
 *
 * Errors are swallowed and yield an empty list.
 */
class TasteRecentFetch(
    private val api: InnerTubeMusicApi,
    private val recentLimit: Int,
) {
    /**
     * Dedup happens before the cap, so duplicates never use up slots; the limit is clamped to
     * 0..50, so negative gives empty.
     */
    suspend operator fun invoke(): List<YouTubeMusicTrack> =
        runCatching {
            val root = api.browseRoot("FEmusic_history", true)
            api.parseSongRenderers(root)
        }.getOrDefault(emptyList()).distinctBy { it.videoId }.take(recentLimit.coerceIn(0, 50))
}
