package com.garvinor.app.data.music

/**
 * Loads the user's liked music (VLLM browseId, falling back to
 * FEmusic_liked_videos) and normalises the renderers into a list of tracks
 * deduped by videoId, capped at [likedLimit].
 */
class TasteLikedFetch(
    private val api: InnerTubeMusicApi,
    private val likedLimit: Int,
) {
    /**
     * VLLM is parsed twice when it has songs, once to test and once to return.
     */
    suspend operator fun invoke(): List<YouTubeMusicTrack> =
        runCatching {
            // A primary failure is caught here so the fallback still runs.
            val primary = runCatching {
                api.browseRoot("VLLM", true)
            }.getOrNull()

            // Fall back when the primary playlist failed or holds no songs
            val root = if (primary != null && api.parseSongRenderers(primary).isNotEmpty()) {
                primary
            } else {
                // If this fallback throws, the outer runCatching yields an empty list.
                api.browseRoot("FEmusic_liked_videos", true)
            }
            api.parseSongRenderers(root)
        }.getOrDefault(emptyList()).distinctBy { it.videoId }.take(likedLimit.coerceIn(0, 50))
}
