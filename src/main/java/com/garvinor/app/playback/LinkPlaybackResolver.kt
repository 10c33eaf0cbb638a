package com.garvinor.app.playback

import android.net.Uri
import android.util.Log
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Log tag for this file.
 */
private const val TAG = "LinkPlaybackResolver"

private val VIDEO_ID = Regex("^[A-Za-z0-9_-]{11}$")

private val YOUTUBE_HOSTS = setOf("youtube.com", "www.youtube.com", "m.youtube.com", "music.youtube.com", "youtu.be", "www.youtu.be")

private val PAGE_TITLE = Regex(
    "<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']+)[\"']|<title[^>]*>([^<]+)</title>",
    RegexOption.IGNORE_CASE,
)

/** What a shared text points at. */
internal sealed interface LinkTarget {
    data class Video(val videoId: String, val playlistId: String? = null) : LinkTarget
    data class Playlist(val playlistId: String) : LinkTarget
    data class WebPage(val url: String) : LinkTarget
    data class Search(val query: String) : LinkTarget
}

internal fun isDirectVideoId(target: String): Boolean = VIDEO_ID.matches(target)

internal fun isYoutubeWatchUrl(target: String): Boolean =
    runCatching { Uri.parse(target).host?.lowercase() in YOUTUBE_HOSTS }.getOrDefault(false)

/**
 * Reads a shared text: a bare video id, a YouTube (Music) watch, short, shorts or playlist link,
 * another web page (searched by its title), or plain text (searched as it is). Blank gives null.
 */
internal fun parseLinkTarget(link: String): LinkTarget? {
    val target = link.trim()
    if (target.isBlank()) return null
    if (isDirectVideoId(target)) return LinkTarget.Video(target)
    if (isYoutubeWatchUrl(target)) {
        val uri = Uri.parse(target)
        val list = uri.getQueryParameter("list")?.takeIf(String::isNotBlank)
        val segments = uri.pathSegments.orEmpty()
        val videoId = when {
            uri.host?.lowercase()?.endsWith("youtu.be") == true -> segments.firstOrNull()
            segments.firstOrNull() in setOf("shorts", "embed", "live", "v") -> segments.getOrNull(1)
            else -> uri.getQueryParameter("v")
        }?.takeIf(::isDirectVideoId)
        return when {
            videoId != null -> LinkTarget.Video(videoId, list)
            list != null -> LinkTarget.Playlist(list)
            else -> null
        }
    }
    if (target.startsWith("http://", ignoreCase = true) || target.startsWith("https://", ignoreCase = true)) {
        return LinkTarget.WebPage(target)
    }
    return LinkTarget.Search(target)
}

/** The title a web page gives itself (og:title first), cleaned of entities and site suffixes. */
internal fun pageTitleOf(html: String): String? {
    val match = PAGE_TITLE.find(html) ?: return null
    val raw = match.groupValues[1].ifBlank { match.groupValues[2] }
    return raw.replace("&amp;", "&").replace("&quot;", "\"").replace("&#39;", "'")
        .substringBefore(" | ")
        .replace(Regex("\\s+-\\s+(song|single|album)( and lyrics)?( by .*)?$", RegexOption.IGNORE_CASE), "")
        .trim()
        .takeIf(String::isNotBlank)
}

private fun YouTubeMusicTrack.toQueueTrack(): PlayableTrack = PlayableTrack(
    title = title,
    artist = artist,
    album = album,
    artworkUrl = artworkUrl ?: "https://i.ytimg.com/vi/$videoId/hqdefault.jpg",
    videoId = videoId,
    durationMs = durationSeconds?.let { it * 1000L },
)

/**
 * Turns a shared link or text into a queue and plays it: a video starts a queue of itself and
 * its related songs (or of its playlist, from the video), a playlist plays from the top, and
 * other pages or text play the best search matches.
 */
@Singleton
class LinkPlaybackResolver @Inject constructor(
    private val musicPlayer: MusicPlayer,
    private val innerTube: InnerTubeMusicApi,
    private val http: OkHttpClient,
) {
    /** Resolves [link] on the IO dispatcher and starts playback; failures are logged, not thrown. */
    suspend fun resolveAndPlay(link: String) = withContext(Dispatchers.IO) {
        Log.d(TAG, "Resolving incoming target for direct playback: ${link.trim()}")
        try {
            val queue = resolveQueue(link) ?: return@withContext
            withContext(Dispatchers.Main.immediate) {
                musicPlayer.playQueue(queue.first, queue.second, SOURCE_LABEL, false)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Exception) {
            Log.e(TAG, "Failed to resolve link for playback: ${link.trim()}", t)
        }
    }

    /** The queue a link stands for and the index to start at; null when it gives nothing to play. */
    suspend fun resolveQueue(link: String): Pair<List<PlayableTrack>, Int>? =
        when (val target = parseLinkTarget(link)) {
            null -> null
            is LinkTarget.Video -> resolveVideo(target)
            is LinkTarget.Playlist -> innerTube.fetchPlaylist(target.playlistId)?.tracks
                ?.map { it.toQueueTrack() }?.takeIf { it.isNotEmpty() }?.let { it to 0 }
            is LinkTarget.WebPage -> fetchPageTitle(target.url)?.let { resolveSearch(it) }
            is LinkTarget.Search -> resolveSearch(target.query)
        }

    private suspend fun resolveVideo(target: LinkTarget.Video): Pair<List<PlayableTrack>, Int> {
        target.playlistId?.let { listId ->
            val tracks = runCatching { innerTube.fetchPlaylist(listId)?.tracks }.getOrNull().orEmpty()
                .map { it.toQueueTrack() }
            val start = tracks.indexOfFirst { it.videoId == target.videoId }
            if (start >= 0) return tracks to start
        }
        val track = runCatching { innerTube.fetchSongDetails(target.videoId) }.getOrNull()?.toQueueTrack()
            ?: PlayableTrack(
                title = "Unknown track",
                artist = "Unknown artist",
                videoId = target.videoId,
                artworkUrl = "https://i.ytimg.com/vi/${target.videoId}/hqdefault.jpg",
            )
        val related = runCatching { innerTube.fetchRelatedSongs(target.videoId) }.getOrNull().orEmpty()
            .filter { it.videoId != target.videoId }
            .map { it.toQueueTrack() }
        return (listOf(track) + related) to 0
    }

    private suspend fun resolveSearch(query: String): Pair<List<PlayableTrack>, Int>? =
        innerTube.searchSongs(query).map { it.toQueueTrack() }.takeIf { it.isNotEmpty() }?.let { it to 0 }

    private fun fetchPageTitle(url: String): String? =
        runCatching {
            http.newCall(Request.Builder().url(url).header("User-Agent", "Mozilla/5.0").build()).execute().use { response ->
                if (!response.isSuccessful) return@use null
                response.body?.string()?.take(256 * 1024)?.let(::pageTitleOf)
            }
        }.onFailure { Log.w(TAG, "Could not read $url", it) }.getOrNull()

    private companion object {
        const val SOURCE_LABEL = "Shared link"
    }
}
