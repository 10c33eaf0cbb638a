package com.garvinor.app.data.music

/**
 * Loads the user's personalized YouTube Music home feed (FEmusic_home) and
 * normalises the renderers into a list of tracks deduped by videoId, capped at
 * [feedLimit].
 */
class TasteFeedFetch(
    private val api: InnerTubeMusicApi,
    private val feedLimit: Int,
) {
    /**
     * Home feed uses its own parser and allows up to 60 tracks, not 50.
     */
    suspend operator fun invoke(): List<YouTubeMusicTrack> =
        runCatching {
            val root = api.browseRoot("FEmusic_home", true)
            api.parseHomeFeedSongs(root)
        }.getOrDefault(emptyList()).distinctBy { it.videoId }.take(feedLimit.coerceIn(0, 60))
}
