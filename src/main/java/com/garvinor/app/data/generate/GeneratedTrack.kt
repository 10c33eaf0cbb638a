package com.garvinor.app.data.generate

import android.net.Uri
import com.garvinor.app.data.music.InnerTubeMusicApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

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

/**
 * Resolve each unpinned track to a YouTube Music video id, in parallel with a bounded concurrency.
 * Tracks that already have a video id or a local `/...` path pass straight through. Tracks with a blank
 * name, no match or a failed lookup are dropped silently.
 */
suspend fun List<GeneratedTrack>.pinnedWithVideoIds(
    innerTube: InnerTubeMusicApi,
    concurrency: Int = 4,
): List<GeneratedTrack> = coroutineScope {
    if (isEmpty()) return@coroutineScope emptyList()
    // At most `concurrency` lookups run at once; the default of 4 bounds parallel network calls.
    val limiter = Semaphore(concurrency)
    val deferred = map { track ->
        async {
            // Pinned and local tracks skip the limiter, so only network lookups compete for the
            // permits.
            if (track.youtubeVideoIdOrNull() != null) return@async track
            if (track.isLocalFile()) return@async track
            if (track.name.isBlank()) return@async null
            limiter.withPermit {
                try {
                    innerTube.findBestMatchOrNull(track.name, track.artist, false)?.let { match ->
                        track.copy(
                            name = track.name.ifBlank { match.title },
                            artist = track.artist.ifBlank { match.artist },
                            artworkUrl = track.artworkUrl ?: match.artworkUrl,
                            url = "https://music.youtube.com/watch?v=${match.videoId}",
                            album = track.album ?: match.album,
                        )
                    }
                } catch (error: CancellationException) {
                    // Cancellation must propagate rather than be swallowed as a failed lookup, or
                    // cancelling the scope would leave this coroutine returning a result.
                    throw error
                } catch (_: Exception) {
                    null
                }
            }
        }
    }
    // awaitAll keeps the input order, so the result is the input order minus dropped tracks.
    deferred.awaitAll().filterNotNull()
}

/**
 * Like [pinnedWithVideoIds], but keeps every track: tracks that can't be resolved are returned
 * unchanged. YouTube Music only supplies missing fields plus the video id URL.
 */
suspend fun List<GeneratedTrack>.pinnedWithVideoIdsPreserving(
    innerTube: InnerTubeMusicApi,
    concurrency: Int = 4,
): List<GeneratedTrack> = coroutineScope {
    if (isEmpty()) return@coroutineScope emptyList()
    val limiter = Semaphore(concurrency)
    map { track ->
        async {
            if (track.youtubeVideoIdOrNull() != null) return@async track
            if (track.isLocalFile()) return@async track
            // Blank names cannot be searched, so they are kept unchanged rather than dropped.
            if (track.name.isBlank()) return@async track
            limiter.withPermit {
                try {
                    innerTube.findBestMatchOrNull(track.name, track.artist, false)?.let { match ->
                        track.copy(
                            name = track.name.ifBlank { match.title },
                            artist = track.artist.ifBlank { match.artist },
                            artworkUrl = track.artworkUrl ?: match.artworkUrl,
                            url = "https://music.youtube.com/watch?v=${match.videoId}",
                            album = track.album ?: match.album,
                        )
                    } ?: track
                } catch (error: CancellationException) {
                    throw error
                } catch (_: Exception) {
                    track
                }
            }
        }
    }.awaitAll()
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

private val YOUTUBE_VIDEO_ID_REGEX = Regex("[A-Za-z0-9_-]{11}")

/**
 * A URL starting with `/` is an on-device file path rather than a stream.
 */
fun GeneratedTrack.isLocalFile(): Boolean = isLocalAudioPath(url)

/**
 * A null URL counts as not local.
 */
fun isLocalAudioPath(url: String?): Boolean = url?.startsWith("/") == true
