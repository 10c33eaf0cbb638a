package com.garvinor.app.playback

import com.garvinor.app.data.lossless.LosslessAudioStream
import com.garvinor.app.data.lossless.resolveStream
import com.garvinor.app.playback.resolve.StreamCache
import com.garvinor.app.playback.resolve.TrackIdentity
import com.garvinor.app.playback.resolve.playbackIdentity
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/** Which tiers a resolve may try for a track. */
data class StreamResolvePlan(val allowLocalDownloads: Boolean, val losslessTier: Boolean) {
    companion object {
        /** Podcast episodes and local files never go to the lossless tier. */
        fun forTrack(track: PlayableTrack, losslessTier: Boolean = true) = StreamResolvePlan(
            allowLocalDownloads = track.mediaType != MediaType.PODCAST_EPISODE,
            losslessTier = losslessTier && track.mediaType != MediaType.PODCAST_EPISODE && !track.isLocalTrack(),
        )
    }
}

/** One resolve: its [plan], whether cached streams are skipped, and a video id to use when the track has none. */
data class StreamResolveRequest(
    val plan: StreamResolvePlan,
    val forceRefresh: Boolean = false,
    val videoIdHint: String? = null,
    val excludedLosslessUrls: Set<String> = emptySet(),
)

/** The stream a queue item was given: its cache key, its address and, for local items, their source. */
data class AppliedStreamIdentity(val cacheKey: String, val url: String, val playbackUrl: String?) {
    companion object {
        fun fromStream(stream: MusicPlayer.ResolvedStream, cacheKey: String, playbackUrl: String?) =
            AppliedStreamIdentity(cacheKey, stream.url, playbackUrl)
    }
}

/** One tier tried by a resolve (or a stream staged for an item): what it gave, or why it failed. */
data class StreamAttempt(
    val candidateIndex: Int = 0,
    val identity: AppliedStreamIdentity? = null,
    val tier: String = "",
    val error: Throwable? = null,
)

class LosslessResolveResult(val attempts: List<StreamAttempt>)

class StreamResolveResult(
    val stream: MusicPlayer.ResolvedStream?,
    val attempts: List<StreamAttempt>,
    val lossless: LosslessResolveResult,
)

/** YouTube streams resolved this session, by video, until their signed addresses expire. */
class ResolvedStreamCache {
    private val entries = ConcurrentHashMap<String, StreamCache>()

    fun get(identity: TrackIdentity): MusicPlayer.ResolvedStream? {
        val entry = entries[identity.cacheKey] ?: return null
        if (entry.isExpired() || entry.youtubeVideoId != identity.youtubeVideoId) {
            entries.remove(identity.cacheKey)
            return null
        }
        return entry.toPlayerStream()
    }

    fun put(identity: TrackIdentity, stream: MusicPlayer.ResolvedStream) {
        entries[identity.cacheKey] = StreamCache.of(identity, stream)
    }

    /** The unexpired entry for [identity], as stored. */
    fun entry(identity: TrackIdentity): StreamCache? = entries[identity.cacheKey]?.takeUnless { it.isExpired() }

    fun invalidate(identity: TrackIdentity) {
        entries.remove(identity.cacheKey)
    }
}

/**
 * Finds a stream for a track, tier by tier: a downloaded copy, a lossless add-on or module (when
 * the plan and the settings allow), then YouTube (the track's video, or the best search match).
 */
/** The track the player is resolving to play now; a preload of the same track stands back. */
class PlaybackRequest {
    @Volatile var requested: TrackIdentity? = null
}

class StreamResolver(private val player: MusicPlayer) {
    val cache = ResolvedStreamCache()
    val playback = PlaybackRequest()

    suspend fun resolve(track: PlayableTrack, request: StreamResolveRequest): StreamResolveResult {
        val attempts = mutableListOf<StreamAttempt>()
        val losslessAttempts = mutableListOf<StreamAttempt>()
        suspend fun tier(name: String, into: MutableList<StreamAttempt>, block: suspend () -> MusicPlayer.ResolvedStream?): MusicPlayer.ResolvedStream? =
            try {
                block()?.also { into += StreamAttempt(into.size, AppliedStreamIdentity.fromStream(it, it.cacheKey, track.playbackUrl), name) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                into += StreamAttempt(into.size, tier = name, error = e)
                null
            }

        val local = if (request.plan.allowLocalDownloads) {
            tier("local", attempts) { player.resolveLocalDownloadedAudioStream(track, requireOfflineAudioQuality = false) }
        } else null
        if (local != null) return StreamResolveResult(local, attempts, LosslessResolveResult(losslessAttempts))

        if (request.plan.losslessTier) {
            val settings = player.settingsPreferences.settings.first()
            if (settings.preferLosslessStreaming) {
                val lossless = tier("lossless", losslessAttempts) {
                    resolveLossless(track, settings.losslessQuality, request.excludedLosslessUrls)
                }
                if (lossless != null) return StreamResolveResult(lossless, attempts, LosslessResolveResult(losslessAttempts))
            }
        }

        val youtube = tier("youtube", attempts) {
            val videoId = track.videoId?.takeIf { it.isNotBlank() } ?: request.videoIdHint?.takeIf { it.isNotBlank() }
                ?: searchVideoId(track) ?: throw IOException("No YouTube match for '${track.title}'")
            val identity = playbackIdentity(track) ?: TrackIdentity(videoId)
            if (request.forceRefresh) {
                cache.invalidate(identity)
                player.innerTube.invalidateCache(videoId)
            }
            cache.get(identity) ?: player.resolveYoutubeTrackAudioStream(track, videoId).also { cache.put(identity, it) }
        }
        return StreamResolveResult(youtube, attempts, LosslessResolveResult(losslessAttempts))
    }

    /** The lossless stream the enabled add-ons and modules have for [track], in [quality], or null. */
    suspend fun resolveLossless(
        track: PlayableTrack,
        quality: Int,
        excludedUrls: Set<String>,
        durationSec: Int? = track.durationMs?.div(1000)?.toInt(),
    ): MusicPlayer.ResolvedStream? {
        val found = player.losslessMusicApi.resolveStream(
            track.title,
            track.artist,
            durationSec,
            track.album,
            quality,
            excludedUrls,
            false,
        ) ?: return null
        return toResolvedStream(found)
    }

    private fun toResolvedStream(stream: LosslessAudioStream): MusicPlayer.ResolvedStream {
        val durationMs = stream.durationSeconds?.times(1000L)
        val url = if (stream.isSegmented) {
            player.segBridge.writeManifest(
                "segdrm_mpd_${stream.sourceId}_${stream.trackId}", stream.segments, stream.mimeType, stream.codecs, durationMs, stream.drm,
            ).toString()
        } else stream.url
        val lossless = stream.codecLabel == "FLAC"
        return MusicPlayer.ResolvedStream(
            url = url,
            mimeType = if (stream.isSegmented) "application/dash+xml" else stream.mimeType,
            cacheKey = "lossless:${stream.sourceId}:${stream.trackId}:${stream.formatId}",
            requestHeaders = stream.requestHeaders,
            audioCodec = stream.codecLabel,
            isLossless = lossless,
            bitDepth = stream.bitDepth.takeIf { lossless },
            samplingRateKHz = (stream.samplingRate / 1000.0).takeIf { it > 0 },
            durationMs = durationMs,
            quality = if (lossless) "${stream.bitDepth}-bit ${stream.samplingRate / 1000.0} kHz FLAC" else stream.codecLabel,
            segmentedDrm = stream.drm,
        )
    }

    /** The best YouTube Music song match for a track that came without a video id. */
    suspend fun searchVideoId(track: PlayableTrack): String? {
        val hits = player.innerTube.searchSongs("${track.artist} ${track.title}", limit = 5)
        return (hits.firstOrNull { it.title.equals(track.title, ignoreCase = true) } ?: hits.firstOrNull())?.videoId
    }
}
