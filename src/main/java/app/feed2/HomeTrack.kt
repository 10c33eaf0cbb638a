package app.feed2

data class HomeTrack(
    val name: String,
    val artist: String,
    val artworkUrl: String?,
    val timestampMillis: Long?,
    val playCount: Int,
    val isNowPlaying: Boolean,
) {
    /**
     * Lowercased so the same track differing only in letter case maps to one key.
     */
    fun cacheKey(): String = "${name.lowercase()}|${artist.lowercase()}"
}
