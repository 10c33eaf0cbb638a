package com.garvinor.app.data.generate

import android.net.Uri

/**
 * Collapses any run of spaces, tabs or newlines to one space, so "a \t b" becomes "a b".
 */
private val WHITESPACE_RUN = Regex("\\s+")

fun String.normalizeTrackText(): String =
    trim().replace(WHITESPACE_RUN, " ")

/**
 * Two tracks are the same song when both carry the same YouTube video id; otherwise (unless both names
 * are blank) they match on the track key or on trimmed, case-insensitive name and artist.
 */
fun GeneratedTrack.sameSongAs(other: GeneratedTrack): Boolean {
    val videoId = youtubeVideoIdOrNull()
    val otherVideoId = other.youtubeVideoIdOrNull()
    if (videoId != null && videoId == otherVideoId) return true
    // Two blank-named tracks without a shared video id never match here, even when their keys are
    // equal.
    if (name.isBlank() && other.name.isBlank()) return false
    return key == other.key ||
        (name.trim().equals(other.name.trim(), ignoreCase = true) &&
            artist.trim().equals(other.artist.trim(), ignoreCase = true))
}

fun List<GeneratedTrack>.distinctSongs(): List<GeneratedTrack> {
    // Zero or one track cannot hold duplicates, so the list is returned as it is.
    if (size < 2) return this
    val kept = mutableListOf<GeneratedTrack>()
    for (track in this) {
        // Keeps the first occurrence of each song; the pairwise check makes this quadratic in list
        // size.
        if (kept.none { it.sameSongAs(track) }) kept += track
    }
    return kept
}

fun GeneratedTrack.toStored(): StoredTrack = StoredTrack(
    name = name,
    artist = artist,
    url = url,
    image = artworkUrl,
    album = album,
)

fun StoredTrack.toGenerated(): GeneratedTrack = GeneratedTrack(
    name = name.orEmpty(),
    artist = artist.orEmpty(),
    artworkUrl = image,
    url = url.orEmpty(),
    album = album,
)

/**
 * The YouTube video id read from the URL: either a bare 11-character id, a `youtu.be/<id>` link, or a
 * youtube.com link with a `v` parameter or an `embed`/`shorts`/`live` path. Null for any other URL.
 */
fun GeneratedTrack.youtubeVideoIdOrNull(): String? {
    val value = url.trim()
    // A bare 11-character id is taken as the id itself, before any URL parsing.
    if (YOUTUBE_VIDEO_ID_REGEX.matches(value)) return value
    val uri = runCatching { Uri.parse(value) }.getOrNull() ?: return null
    val host = uri.host?.lowercase() ?: return null
    val candidate = when {
        host == "youtu.be" -> uri.pathSegments.firstOrNull()
        host == "youtube.com" || host.endsWith(".youtube.com") -> {
            // A "v" query parameter wins over the path, so a watch link that also has an embed
            // path still yields the query id.
            uri.getQueryParameter("v") ?: run {
                val segments = uri.pathSegments
                if (segments.firstOrNull() in setOf("embed", "shorts", "live")) segments.getOrNull(1) else null
            }
        }
        else -> null
    }
    // A candidate is kept only when it has the 11-character id shape, so truncated or padded ids
    // give null.
    return candidate?.takeIf { YOUTUBE_VIDEO_ID_REGEX.matches(it) }
}

/**
 * A URL starting with `/` is an on-device file path rather than a stream.
 */
fun GeneratedTrack.isLocalFile(): Boolean = isLocalAudioPath(url)

/**
 * A null URL counts as not local.
 */
fun isLocalAudioPath(url: String?): Boolean = url?.startsWith("/") == true

/**
 * A track of a generated mix or saved playlist. [url] is a YouTube link or bare video id, an
 * absolute path for an imported local file, or empty when the track is still unresolved.
 */
data class GeneratedTrack(
    val name: String,
    val artist: String,
    val artworkUrl: String?,
    val url: String = "",
    val album: String? = null,
) {
    /** Case-insensitive identity: "Song|Band" and "song|band" both map to "song|band". */
    val key: String = "$name|$artist".lowercase()
}
