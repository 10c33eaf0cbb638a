package com.garvinor.app.data.newreleases

import com.garvinor.app.data.feed.FeedRepository
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Songs of the newest album and single releases on YouTube Music: the releases the feed already
 * holds (else fetched), each opened for its tracks, kept for [CACHE_TTL_MS].
 */
@Singleton
class NewReleasesRepository @Inject constructor(
    private val innerTube: InnerTubeMusicApi,
    private val feedRepository: FeedRepository,
) {
    @Volatile private var cached: Pair<List<YouTubeMusicTrack>, Long>? = null

    /**
     * Up to [MAX_RELEASES] releases, at most [TRACKS_PER_RELEASE] songs each, in release order.
     * A release whose page fails is skipped; a failure to list releases propagates.
     */
    suspend fun loadTracks(forceRefresh: Boolean = false): List<YouTubeMusicTrack> {
        val now = System.currentTimeMillis()
        cached?.takeIf { !forceRefresh && now - it.second < CACHE_TTL_MS }?.let { return it.first }
        val releases = feedRepository.cachedFeed?.newReleases?.takeIf { it.isNotEmpty() }
            ?: innerTube.fetchNewReleases()
        val limiter = Semaphore(4)
        val tracks = coroutineScope {
            releases.take(MAX_RELEASES).map { release ->
                async { limiter.withPermit { releaseTracks(release) } }
            }.awaitAll()
        }.flatten().distinctBy { it.videoId }
        if (tracks.isNotEmpty()) cached = tracks to now
        return tracks
    }

    private suspend fun releaseTracks(release: YouTubePlaylistSummary): List<YouTubeMusicTrack> {
        val page = try {
            innerTube.fetchAlbumPage(release.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return emptyList()
        return page.tracks.take(TRACKS_PER_RELEASE).mapNotNull { track ->
            val videoId = track.videoId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            YouTubeMusicTrack(
                videoId = videoId,
                title = track.title,
                artist = track.artist.ifBlank { release.author.orEmpty() },
                album = track.album ?: page.title,
                artworkUrl = track.artworkUrl ?: release.artworkUrl,
                durationSeconds = track.durationMs?.let { (it / 1000).toInt() },
            )
        }
    }

    companion object {
        const val MAX_RELEASES = 20
        const val TRACKS_PER_RELEASE = 3
        const val CACHE_TTL_MS = 30 * 60_000L
    }
}
