package com.garvinor.app.data.artwork

/**
 * Rules shared by every artwork source: which addresses count as a real image, how YouTube and
 * iTunes thumbnails are asked for at a larger size, and the key a title/artist pair is cached under.
 */
object ArtworkNormalizer {
    /** Last.fm serves this grey star for tracks and artists that have no picture. */
    private const val LASTFM_PLACEHOLDER = "2a96cbd8b46e442fc41c2b86b821562f"

    /** Size suffix of googleusercontent thumbnails, e.g. `=w120-h120-l90-rj`. */
    private val googleSizeSuffix = Regex("=(w\\d+-h\\d+|s\\d+)[^/]*$")

    /** The small i.ytimg.com variants; hqdefault exists for every video. */
    private val ytimgSmall = Regex("/(default|mqdefault)\\.jpg")

    /** iTunes thumbnails name their size in the file name, e.g. `100x100bb.jpg`. */
    private val itunesSize = Regex("/\\d+x\\d+bb\\.")

    /**
     * True for an http(s) address that is not a known "no image" placeholder; null, blank and
     * other schemes are not images.
     */
    fun isRealImage(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val trimmed = url.trim()
        if (!trimmed.startsWith("https://") && !trimmed.startsWith("http://")) return false
        return !trimmed.contains(LASTFM_PLACEHOLDER)
    }

    /**
     * Asks YouTube (googleusercontent / ytimg) for a 544 px image instead of the small thumbnail
     * search results carry; other addresses are returned unchanged.
     */
    fun upscaleYoutubeArtwork(url: String): String {
        val host = hostOf(url)
        return when {
            host.endsWith("googleusercontent.com") && googleSizeSuffix.containsMatchIn(url) ->
                url.replace(googleSizeSuffix, "=w544-h544-l90-rj")
            host.endsWith("ytimg.com") -> url.replace(ytimgSmall, "/hqdefault.jpg")
            else -> url
        }
    }

    /** iTunes artwork at 600 px (the search API returns 60/100 px thumbnails). */
    fun upscaleItunesArtwork(url: String): String = url.replace(itunesSize, "/600x600bb.")

    /** True when the address is served by YouTube or Google's image host. */
    fun isYoutubeHost(url: String?): Boolean {
        val host = hostOf(url ?: return false)
        return host == "youtube.com" || host.endsWith(".youtube.com") ||
            host.endsWith("googleusercontent.com") || host.endsWith("ytimg.com")
    }

    /** Case and surrounding spaces are ignored, so "Song " by "ARTIST" shares a key with "song"/"artist". */
    fun cacheKey(name: String, artist: String): String =
        "${name.trim().lowercase()}|${artist.trim().lowercase()}"

    private fun hostOf(url: String): String =
        url.substringAfter("://", "").substringBefore('/').substringBefore('?').substringBefore(':').lowercase()
}
