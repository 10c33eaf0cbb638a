package com.garvinor.app.playback

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ShuffleOrder
import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.withTimeoutOrNull
import androidx.media3.exoplayer.ExoPlayer
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeAudioStream
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.SegmentedDrmInfo
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.playback.resolve.TrackIdentity
import com.garvinor.app.playback.usb.InternalDirectPrefs
import com.garvinor.app.playback.usb.UsbExclusivePrefs
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.LocalAudioFormats
import com.garvinor.app.data.generate.isLocalAudioPath
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.playback.resolve.playbackIdentity
import java.io.File
import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Wraps the default decoder lookup so that a lookup which throws yields an empty list instead of
 * an exception. The decoders found are then sorted by audioDecoderPriority, and sortedBy is
 * stable: priority-0 decoders keep their default order at the front, and priority-1 decoders
 * follow in their own default order. Both the main players and the audition probe use this
 * selector.
 */
internal val accurateAudioMediaCodecSelector = MediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
    runCatching {
        MediaCodecSelector.DEFAULT.getDecoderInfos(
            mimeType,
            requiresSecureDecoder,
            requiresTunnelingDecoder
        )
    }.getOrDefault(emptyList())
        .let { decoders ->
            decoders.sortedBy { decoder -> audioDecoderPriority(decoder.name) }
        }
}

/**
 * Keeps any non-blank artwork as it is, and otherwise builds the thumbnail address from videoId.
 * When it can add nothing it returns this same instance, not a copy, and enrichUpcomingQueue
 * relies on that in its identity check.
 */
internal fun PlayableTrack.withYoutubeArtwork(): PlayableTrack =
    if (!artworkUrl.isNullOrBlank()) this
    else when {
        !videoId.isNullOrBlank() -> copy(
            artworkUrl = "https://i.ytimg.com/vi/$videoId/hqdefault.jpg",
        )
        else -> this
    }

internal fun PlayableTrack.toMediaItem(
    resolved: MusicPlayer.ResolvedStream? = null,
): MediaItem {
    val streamUri = when {
        resolved != null -> resolved.url.toUri()
        !playbackUrl.isNullOrBlank() -> playbackUrl!!.takeIf { it.startsWith("/") }
            ?.let(::File)?.toUri()
            ?: playbackUrl.toUri()
        !videoId.isNullOrBlank() -> Uri.Builder()
            .scheme("lastwave")
            .authority("youtube")
            .appendPath(videoId)
            .appendQueryParameter("title", title)
            .appendQueryParameter("artist", artist)
            .build()
        else -> Uri.Builder()
            .scheme("lastwave")
            .authority("search")
            .appendQueryParameter("title", title)
            .appendQueryParameter("artist", artist)
            .build()
    }

    // The resolved stream's MIME type wins over the track's own playbackMimeType, and a blank
    // value sets none, which leaves ExoPlayer to infer the type.
    val mediaItem = MediaItem.Builder()
        .setMediaId(mediaIdKey())
        .setUri(streamUri)
    (resolved?.mimeType ?: playbackMimeType)
        ?.takeIf(String::isNotBlank)
        ?.let(mediaItem::setMimeType)
    // Only a resolved stream gets a custom cache key. ExoPlayer passes that key on in each
    // DataSpec, and upstreamDataSourceFactory looks preparedStreams up by it to add the stream's
    // request headers. The key therefore has to be the one the stream was registered under.
    if (resolved != null) {
        mediaItem.setCustomCacheKey(resolved.cacheKey)
        resolved.segmentedDrm
            ?.let { SegmentedDashBridge.drmConfigurationFor(it) }
            ?.let(mediaItem::setDrmConfiguration)
    }

    // Artwork falls back from a non-blank artworkUrl to a thumbnail built from the track's
    // videoId, or from the resolved stream's YouTube candidate when the track has no videoId.
    val metadata = MediaMetadata.Builder()
        .setTitle(title)
        .setArtist(artist)
        .setAlbumTitle(album)
        .setArtworkUri(
            (artworkUrl?.takeIf(String::isNotBlank)
                ?: (videoId ?: resolved?.youtubeCandidate?.videoId)?.let { id ->
                    "https://i.ytimg.com/vi/$id/hqdefault.jpg"
                })
                ?.toUri(),
        )
        .setIsPlayable(true)
        .setExtras(
            Bundle().apply {
                (durationMs ?: resolved?.durationMs)?.takeIf { it > 0L }?.let { duration ->
                    putLong("durationMs", duration)
                }
                // Blank ids and non-positive durations are left out of the bundle, so
                // toPlayableTrack reads null back instead of an empty value.
                internalTrackId?.takeIf(String::isNotBlank)?.let { id ->
                    putString("internalTrackId", id)
                }
                // mediaType is stored by its enum name. toPlayableTrack maps the name back with
                // valueOf and falls back to SONG when it can't parse it, so renaming a constant
                // changes what already-queued items read back as. The bundle keys here must stay
                // in step with that reader.
                putString("mediaType", mediaType.name)
                showId?.takeIf(String::isNotBlank)?.let { putString("showId", it) }
                putBoolean("isCampaign", isCampaign)
                campaignId?.takeIf(String::isNotBlank)?.let { putString("campaignId", it) }
            },
        )
        .build()

    return mediaItem.setMediaMetadata(metadata).build()
}

/**
 * Gives the identity an item carries as its media id. A non-blank playbackUrl wins, prefixed with
 * local:. Next comes the bare videoId. Otherwise the key is query:artist|title in lowercase, so
 * artist "Ann" with title "Blue Sky" and artist "ANN" with title "blue sky" share the key
 * query:ann|blue sky. The local: and query: prefixes are how toPlayableTrack and isLocalTrack tell
 * the kinds of item apart.
 */
internal fun PlayableTrack.mediaIdKey(): String =
    when {
        !playbackUrl.isNullOrBlank() -> "local:${playbackUrl}"
        !videoId.isNullOrBlank() -> videoId!!
        else -> "query:${artist.lowercase(Locale.ROOT)}|${title.lowercase(Locale.ROOT)}"
    }

fun PlayableTrack.isLocalTrack(): Boolean = when {
    playbackUrl != null &&
        (playbackUrl.startsWith("/") ||
            playbackUrl.startsWith("content://") ||
            playbackUrl.startsWith("file://")) &&
        !playbackUrl.contains("tidal_mpd") &&
        !playbackUrl.contains("segdrm_mpd") -> true
    // This branch tests the media id, which is local: plus playbackUrl whenever that url is
    // non-blank. So any non-blank playbackUrl without a manifest marker counts as local here,
    // whatever its scheme.
    mediaIdKey().startsWith("local:") &&
        !mediaIdKey().contains("tidal_mpd") &&
        !mediaIdKey().contains("segdrm_mpd") -> true
    else -> false
}

/**
 * Reads an item back into a track, reversing toMediaItem as far as the item allows. A missing
 * title or artist becomes placeholder text. videoId is the media id unless that id has the query:
 * or local: prefix, so a YouTube item keeps its id while a search placeholder gets none.
 */
internal fun MediaItem.toPlayableTrack(): PlayableTrack {
    val localConfigurationUri = localConfiguration?.uri?.toString()
    // DASH manifests are not kept as file:// playback sources.
    val isManifest = localConfigurationUri != null &&
        (localConfigurationUri.contains("tidal_mpd") ||
            localConfigurationUri.contains("segdrm_mpd") ||
            localConfigurationUri.endsWith(".mpd"))
    val sourceUri = when {
        mediaId.startsWith("local:") -> when {
            localConfigurationUri?.startsWith("content://") == true -> localConfigurationUri
            localConfigurationUri?.startsWith("file://") == true -> localConfigurationUri
            localConfigurationUri?.startsWith("/") == true -> localConfigurationUri
            else -> mediaId.removePrefix("local:")
        }
        localConfigurationUri?.startsWith("content://") == true -> localConfigurationUri
        localConfigurationUri?.startsWith("file://") == true && !isManifest -> localConfigurationUri
        else -> null
    }
    // getLong returns 0 for a missing key, which the takeIf below turns into null. getBoolean
    // likewise returns false for a missing key.
    val extras = mediaMetadata.extras
    return PlayableTrack(
        title = mediaMetadata.title?.toString().orEmpty().ifBlank { "Unknown track" },
        artist = mediaMetadata.artist?.toString().orEmpty().ifBlank { "Unknown artist" },
        album = mediaMetadata.albumTitle?.toString(),
        artworkUrl = mediaMetadata.artworkUri?.toString(),
        videoId = mediaId.takeIf { !it.startsWith("query:") && !it.startsWith("local:") },
        internalTrackId = extras?.getString("internalTrackId"),
        playbackUrl = sourceUri,
        playbackMimeType = localConfiguration?.mimeType,
        durationMs = extras?.getLong("durationMs")?.takeIf { it > 0L },
        mediaType = extras?.getString("mediaType")
            ?.let { runCatching { MediaType.valueOf(it) }.getOrNull() }
            ?: MediaType.SONG,
        showId = extras?.getString("showId"),
        isCampaign = extras?.getBoolean("isCampaign") ?: false,
        campaignId = extras?.getString("campaignId"),
    )
}

/**
 * A local audio path becomes a track that plays straight from the file, with the MIME type
 * LocalAudioFormats.mimeFor gives for it.
 */
fun GeneratedTrack.toPlayableTrack(): PlayableTrack {
    if (isLocalAudioPath(url)) {
        return PlayableTrack(
            title = name,
            artist = artist,
            album = album,
            artworkUrl = artworkUrl,
            playbackUrl = url,
            playbackMimeType = LocalAudioFormats.mimeFor(url),
        )
    }

    // Any other track gets a videoId when youtubeVideoIdOrNull finds one, plus thumbnail artwork
    // if none was given. Without an id, the track later resolves through a search placeholder.
    val videoId = youtubeVideoIdOrNull()
    return PlayableTrack(
        title = name,
        artist = artist,
        album = album,
        artworkUrl = artworkUrl ?: videoId?.let { "https://i.ytimg.com/vi/$it/hqdefault.jpg" },
        videoId = videoId,
    )
}

/**
 * The deduplication key for queue items: the playback identity's cache key when playbackIdentity
 * yields one, and mediaIdKey otherwise. appendMissingDiscoverTracks compares these keys to leave
 * out tracks already queued.
 */
internal fun PlayableTrack.queueKey(): String =
    (playbackIdentity()?.cacheKey ?: mediaIdKey())

/**
 * Returns 0 or 1, and accurateAudioMediaCodecSelector sorts lower numbers first. The name is
 * lowercased before matching, so letter case in decoder names doesn't matter.
 */
private fun audioDecoderPriority(name: String): Int {
    val normalized = name.lowercase(Locale.ROOT)
    return when {
        // Samsung/Exynos decoders are ordered after all other decoders.
        "sec." in normalized || "exynos" in normalized -> 1
        else -> 0
    }
}

/**
 * Matches a bracketed or parenthesised tag that contains one of the listed version words, together
 * with the spaces before it. Example: "Song (Official Video)" loses " (Official Video)". "Song
 * (feat. X)" keeps its bracket, because no listed word appears in it.
 */
private val SEARCH_TITLE_VARIANT = Regex(
    pattern =
        "\\s*[\\[(][^)\\]]*\\b(?:official|video|audio|lyrics?|cover|karaoke|" +
            "remaster(?:ed)?|live|version|edit|mix|slowed|reverb)[^)\\]]*[])]",
    option = RegexOption.IGNORE_CASE
)

/**
 * Matches any run of characters that are neither letters nor digits, in any script. Since
 * searchQueueTitleKey deletes these outright, spaces vanish too.
 */
private val SEARCH_TITLE_NON_CHARACTER = Regex("[^\\p{L}\\p{N}]+")

/**
 * The steps are: lowercase, replace version tags with a space, then delete everything that is not
 * a letter or digit. Example: "Blue Sky (Live) - Remastered!" becomes "blue sky  - remastered!"
 * and then "blueskyremastered". The dash part stays because it isn't in brackets.
 */
internal fun PlayableTrack.searchQueueTitleKey(): String =
    title.lowercase(Locale.ROOT)
        .replace(SEARCH_TITLE_VARIANT, " ")
        .replace(SEARCH_TITLE_NON_CHARACTER, "")

/** Function forms of the queue-key helpers, for callers outside a [PlayableTrack] receiver. */
@JvmName("mediaIdKeyOf")
internal fun mediaIdKey(track: PlayableTrack): String = track.mediaIdKey()

@JvmName("queueKeyOf")
internal fun queueKey(track: PlayableTrack): String = track.queueKey()

@JvmName("isLocalTrackOf")
fun isLocalTrack(track: PlayableTrack): Boolean = track.isLocalTrack()

/**
 * The app's one player: owns the ExoPlayer, the queue and its published [state]. A queue starts
 * with only its selected track resolved; the other items are `lastwave://` placeholders that are
 * resolved (local download, lossless add-on, then YouTube) when they become current or are
 * preloaded. Failures go through [MusicPlayerListener]: a fresh stream is tried up to three times,
 * then the item is skipped.
 */
@Singleton
class MusicPlayer @Inject constructor(
    @ApplicationContext context: Context,
    internal val innerTube: InnerTubeMusicApi,
    private val relatedGraph: RelatedGraphRepository,
    internal val losslessMusicApi: LosslessMusicApi,
    private val moduleDrmFactory: ModuleDrmFactory,
    private val moduleManager: ModuleManager,
    private val offlineLicense: ModuleOfflineLicense,
    internal val segBridge: SegmentedDashBridge,
    internal val settingsPreferences: SettingsPreferences,
    internal val equalizerPreferences: EqualizerPreferences,
    internal val discoverRepository: DiscoverRepository,
    private val playlistRepository: PlaylistRepository,
    internal val nativeAudioEngine: Lazy<NativeAudioEngine>,
    private val audioEffectsEngine: AudioEffectsEngine,
    internal val applicationScope: CoroutineScope,
    private val downloadedTrackDao: Lazy<DownloadedTrackDao>,
    private val usbDacMonitor: UsbDacMonitor,
    internal val exclusiveUsbOutput: ExclusiveUsbOutput,
    private val songPlayStatsRepository: Lazy<SongPlayStatsRepository>,
    internal val internalDirectOutput: InternalDirectOutput,
    private val podcastProgressStore: PodcastProgressStore,
    private val autoEqController: AutoEqController,
) {
    /** A stream ready for the player, with the quality facts the badge and DAC routing read. */
    data class ResolvedStream(
        val url: String,
        val mimeType: String?,
        val cacheKey: String,
        val requestHeaders: Map<String, String> = emptyMap(),
        val bitrateKbps: Int? = null,
        val audioCodec: String? = null,
        val isLossless: Boolean = false,
        val bitDepth: Int? = null,
        val samplingRateKHz: Double? = null,
        val durationMs: Long? = null,
        val quality: String? = null,
        val youtubeCandidate: YouTubeAudioStream? = null,
        val rematchedFromVideoId: String? = null,
        val segmentedDrm: SegmentedDrmInfo? = null,
        val candidateIndex: Int = 0,
        val expiresAtMs: Long? = null,
    ) {
        /** The MIME type the source is fetched as; progressive YouTube audio when none is known. */
        val sourceMime: String? get() = mimeType?.substringBefore(';')

        /** The rate a DAC should run at for this stream, in Hz, when the stream says. */
        fun dacRateFor(): Int? = samplingRateKHz?.let { (it * 1000).toInt() }?.takeIf { it > 0 }
    }

    /** How much lossless resolving a request may do: none, or within the player's start-up time. */
    enum class LosslessBudget { Disabled, Startup }

    // The application context is held instead of the injected one, since this singleton outlives
    // any single component.
    internal val appContext: Context = context.applicationContext
    // Main-thread scope for player and state work. Its SupervisorJob keeps one failed child from
    // cancelling the collectors that init starts. Resolution runs in applicationScope on IO and
    // switches back to Main before it touches the player.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val audioManager: AudioManager? = appContext.getSystemService(AudioManager::class.java)

    // Builds the first player on first access and makes it the active one. The public methods
    // check isInitialized() before touching player, because reading player would otherwise build
    // one.
    internal val playerDelegate: kotlin.Lazy<ExoPlayer> = lazy { buildPlayer().also { activePlayer = it } }
    /** The player the session currently drives; a crossfade hands this over to its standby. */
    internal var activePlayer: ExoPlayer? = null
    // The player a crossfade hand-off has made active, or else the lazily built first player.
    internal val player: ExoPlayer get() = activePlayer ?: playerDelegate.value
    // The player fading out after a hand-off. It is non-null only while a fade runs, and
    // tickCrossfade does nothing while it is set.
    internal var outgoingPlayer: ExoPlayer? = null
    internal val isCasting: Boolean = false

    // The single source of published state. Main-thread code writes it through update, and state
    // exposes it read-only.
    internal val _state = MutableStateFlow(MusicPlayerState())
    val state: StateFlow<MusicPlayerState> = _state.asStateFlow()

    /** What the playback chrome shows (current track, playing, shuffle, queue size); positions left out. */
    val chromeState: StateFlow<PlaybackChromeState> =
        _state.chromeStateFlow().stateIn(scope, SharingStarted.Eagerly, PlaybackChromeState())

    // Bumped by playQueue and stopAndClear. Coroutines capture the value when they launch and
    // compare it before acting, so work begun for an older queue is dropped once a new one starts.
    internal val playRequestGeneration = AtomicLong(0L)
    // The job that resolves the selected track, or a recovery loop. A new request, a new recovery
    // loop or stopAndClear cancels it.
    internal var playRequest: Job? = null
    internal val streamResolver = StreamResolver(this)

    // Resolved streams keyed by cache key. The data source reads request headers from this map,
    // findPreparedStreamFor reuses unexpired entries from it, and stagePendingQuality leaves
    // streams here that consumePendingQuality later finds again.
    internal val preparedStreams = ConcurrentHashMap<String, ResolvedStream>()
    // Keyed by media id. It holds the quality of a stream swapped into an upcoming item until
    // consumePendingQuality takes it.
    internal val pendingResolvedQuality = ConcurrentHashMap<String, StreamAttempt>()
    internal val resolutionRequests = ConcurrentHashMap<List<Any?>, Pair<Long, Deferred<ResolvedStream>>>()
    // Media ids being resolved, each with the generation that started it. The per-item resolver
    // removes an entry by key and value together, so it clears only an entry its own request still
    // owns.
    internal val resolvingMediaIds = ConcurrentHashMap<String, Long>()
    // Items whose lossless stream failed mid-play. The recovery loop adds them, and
    // resolveAndPlayQueueItem then leaves the lossless tier out for them.
    internal val losslessBypassMediaIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    // Items marked unplayable, and how often each was marked. retry clears both for the current
    // item.
    internal val unavailableMediaIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    internal val unavailableAttemptCounts = ConcurrentHashMap<String, Int>()
    internal var unavailableSkipJob: Job? = null
    // errorRetryCount is reset whenever resetPlayhead sees a media id different from retryMediaId,
    // so each item keeps its own count.
    internal var errorRetryCount = 0
    internal var retryMediaId: String? = null
    // The media id whose in-place replacement is in flight; see replaceMediaItemPreservingShuffle.
    internal var swappingMediaId: String? = null
    internal var lastSeekTargetMs = -1L
    internal var lastSeekAtElapsedMs = 0L
    // A playhead position and the elapsed-realtime instant it held at. Every seek resets the pair,
    // and a negative position is stored as 0.
    internal var playheadPosMs = 0L
    internal var playheadWallMs = 0L
    // The rate the decoder reported through onDecodedPcmFormatConfigured, where 0 means none yet.
    // currentSourceRateHz uses it only when the state carries no sampling rate.
    internal var decodedSampleRateHz = 0
    internal var discoverQueueActive = false
    internal var radioQueueActive = false
    // The crossfade switch and fade length. The length stays 5 s until settings set another.
    internal var crossfadeEnabled = false
    internal var crossfadeDurationMs = 5_000L
    // Bit-perfect gates DAC routing, exclusive USB and internal direct output.
    // updateBitPerfectState also uses it to pin volume and speed to 1, and the crossfade planner
    // reads it too.
    internal var bitPerfectEnabled = false
    internal var systemEffectsModePref = false
    // recomputeUsbExclusivePref sets this to usbExclusiveRawPref while bit-perfect is on, and to
    // false otherwise.
    internal var usbExclusivePrefEnabled = false
    /** The user's exclusive-USB switch as stored; it only takes effect with bit-perfect on. */
    internal var usbExclusiveRawPref = false
    internal var internalDirectPrefEnabled = false
    // The output device id of the USB DAC that applyDacRoutingFor chose, or null when audio isn't
    // routed to one.
    internal var routedDacDeviceId: Int? = null
    /** Every routed sink the renderers factory built (one per build); a new direct-output route is retried on each. */
    internal val audioSinks: MutableList<NativeProcessingAudioSink> = java.util.concurrent.CopyOnWriteArrayList()
    internal val systemEffectsBridge = SystemEffectsBridge(appContext)

    // Returns null when there is no audio manager or no current output has that id, for example
    // after the DAC is unplugged.
    internal fun findOutputDevice(id: Int): android.media.AudioDeviceInfo? =
        audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.firstOrNull { it.id == id }

    internal fun onDecodedPcmFormatConfigured(sampleRate: Int) {
        decodedSampleRateHz = sampleRate
    }

    /**
     * True when the resolved stream stated its quality: a label with a depth/rate pair or a bitrate,
     * or a codec named with both depth and rate known.
     */
    internal fun isExplicitQuality(codec: String?, bitDepth: Int?, samplingRateKHz: Double?): Boolean =
        parseQualityFromCodec(codec) != null ||
            codec?.contains("kbps", ignoreCase = true) == true ||
            (!codec.isNullOrBlank() && (bitDepth ?: 0) > 0 && (samplingRateKHz ?: 0.0) > 0.0)

    /** The bit depth a stream address names for its rendition ("bitDepth=24", "24bit", "_24-bit"), if any. */
    internal fun renditionDepthFromStreamUrl(url: String): Int? =
        renditionDepthPattern.find(url)?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() }?.toIntOrNull()
            ?.takeIf { it == 16 || it == 24 || it == 32 }

    // The first alternative is bit_depth= or bitdepth= followed by digits, in any case. The second
    // is 16, 24 or 32 with no digit before it, then an optional dash or underscore, then bit or
    // bits with no letter after. renditionDepthFromStreamUrl takes the first non-empty group and
    // keeps only 16, 24 or 32. So "bitDepth=20" matches but yields null, and "x_24-bit.flac"
    // yields 24.
    private val renditionDepthPattern = Regex("(?i)bit_?depth=(\\d+)|(?<!\\d)(16|24|32)[-_]?bits?(?![a-z])")
    private var upgradeJob: Job? = null
    private var recommendationJob: Job? = null
    // One pending block that runs once the player is ready. A later schedule replaces a block that
    // has not run yet.
    private var startupFollowUp: (() -> Unit)? = null
    // Built on the first focus request and reused afterwards, so that abandoning focus releases
    // the same request.
    private var focusRequest: AudioFocusRequest? = null
    // The item being timed for the play stats. recordLocalListenSignal sets it on each transition,
    // and recordHistory or recordSkip clears it once reported, so each listen is reported at most
    // once.
    private var listenStartMs = 0L
    private var listenTrack: PlayableTrack? = null
    private var listenMediaId: String? = null
    private var podcastResumeMs = 0L
    // At most one preload runs at a time; preloadNextTrack returns early while this job is active.
    internal var preloadJob: Job? = null
    internal val playerListener = MusicPlayerListener(this)
    // Durations keyed by mediaIdKey and by video id. Only positive values are stored.
    private val knownDurations = ConcurrentHashMap<String, Long>()

    /** Streams warmed ahead of their turn (see [cacheNextTrack]); the player reads it, never writes it. */
    internal val mediaCache: SimpleCache by lazy {
        // NoOpCacheEvictor removes nothing by itself, so entries stay in this directory until they
        // are removed explicitly.
        SimpleCache(File(appContext.cacheDir, "media_stream_cache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(appContext))
    }
    /** Upstream reads carry the request headers of the stream prepared under the item's cache key. */
    private val upstreamDataSourceFactory by lazy {
        // Headers are added only when the spec has a key that maps to a prepared stream with
        // non-empty headers; otherwise the spec goes upstream unchanged. Example: a stream
        // resolved with a user agent sends that User-Agent on every request made for its item.
        ResolvingDataSource.Factory(DefaultDataSource.Factory(appContext)) { spec ->
            spec.key?.let { preparedStreams[it] }?.requestHeaders?.takeIf { it.isNotEmpty() }?.let(spec::withAdditionalHeaders) ?: spec
        }
    }
    // Reads through mediaCache and writes fetched bytes into it.
    internal val cacheDataSourceFactory: CacheDataSource.Factory by lazy {
        CacheDataSource.Factory().setCache(mediaCache).setUpstreamDataSourceFactory(upstreamDataSourceFactory)
    }
    // Uses the same cache and upstream, but with no write sink. Players therefore read cached
    // bytes when they are present and fetch the rest without storing it.
    private val playbackDataSourceFactory: CacheDataSource.Factory by lazy {
        CacheDataSource.Factory().setCache(mediaCache).setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            .setCacheWriteDataSinkFactory(null)
    }

    /** Crossfade: a second player armed with the next item, handed the queue when the fade starts. */
    /** The routed sinks each player was built with, let go with the player. */
    private val playerSinks = ConcurrentHashMap<ExoPlayer, List<NativeProcessingAudioSink>>()
    // The second player, which holds the next item. crossfadeStandbyMediaId names that item.
    // Preparing is true from arming until the player reports READY, and Armed is true from then
    // on.
    internal var crossfadeStandby: ExoPlayer? = null
    internal var crossfadeStandbyMediaId: String? = null
    internal var crossfadeStandbyPreparing = false
    internal var crossfadeStandbyArmed = false
    // The volume ramp of the running fade.
    private var crossfadeJob: Job? = null

    // Each collector runs on the main scope for the object's whole lifetime. Settings, the
    // exclusive USB and internal direct switches, software volume, DAC state and direct-output
    // availability feed the output fields. New discover results are appended only while a discover
    // queue is active.
    init {
        scope.launch { settingsPreferences.settings.collect(MiscSettingsCollector(this@MusicPlayer, scope)) }
        scope.launch { UsbExclusivePrefs.enabledFlow(appContext).collect(UsbExclusiveRawPrefCollector(this@MusicPlayer)) }
        scope.launch { InternalDirectPrefs.enabledFlow(appContext).collect(InternalDirectPrefCollector(this@MusicPlayer)) }
        scope.launch { InternalDirectPrefs.forceSoftwareVolumeFlow(appContext).collect(ForceSoftwareVolumeCollector(this@MusicPlayer)) }
        scope.launch { usbDacMonitor.state.collect(UsbDacStateCollector(this@MusicPlayer)) }
        scope.launch { internalDirectOutput.availability.collect(InternalDirectAvailabilityCollector(kotlin.jvm.internal.Ref.ObjectRef(), this@MusicPlayer, scope)) }
        scope.launch { discoverRepository.tracks.collect { if (discoverQueueActive) appendMissingDiscoverTracks(it.map(GeneratedTrack::toPlayableTrack)) } }
        // Polls every CROSSFADE_TICK_MS for the object's lifetime. It does nothing until a player
        // exists and either crossfade is on or a standby still exists, for example one left after
        // crossfade was switched off.
        scope.launch {
            while (true) {
                delay(CROSSFADE_TICK_MS)
                if (playerDelegate.isInitialized() && (crossfadeEnabled || crossfadeStandby != null)) tickCrossfade()
            }
        }
    }

    // Builds a player with music attributes and the routed renderers. ExoPlayer itself never
    // handles focus, because setAudioAttributes gets false. The flag decides noisy-output handling
    // and whether the listeners are attached, so a crossfade standby is built without them.
    private fun buildPlayer(handleAudioFocus: Boolean = true): ExoPlayer {
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        val renderers = MusicPlayerRenderersFactory({ nativeAudioEngine.get() }, audioEffectsEngine, this, handleAudioFocus, appContext)
            .setMediaCodecSelector(accurateAudioMediaCodecSelector)
        // The renderers factory adds sinks to audioSinks during the build. The difference from
        // this snapshot is recorded as this player's own sinks, which releasePlayer later removes.
        val sinksBefore = audioSinks.toSet()
        return ExoPlayer.Builder(appContext, renderers)
            .setMediaSourceFactory(DefaultMediaSourceFactory(playbackDataSourceFactory))
            .setAudioAttributes(attributes, false)
            .setHandleAudioBecomingNoisy(handleAudioFocus)
            .build()
            .also {
                playerSinks[it] = audioSinks.filterNot(sinksBefore::contains)
                // Without focus handling the player gets no listeners, so a standby reports
                // nothing until handOffToStandby attaches them.
                if (!handleAudioFocus) return@also
                it.addListener(playerListener)
                it.addListener(AudioSessionListener(audioEffectsEngine, this))
                it.addAnalyticsListener(AudioFormatAnalyticsListener(true, this, it, audioEffectsEngine))
            }
    }

    // ------------------------------------------------------------------ queue requests -------

    /**
     * Plays [tracks] from [startIndex]: the selected track is resolved first (local download,
     * lossless, then YouTube), the rest go in as placeholders resolved when reached.
     */
    fun playQueue(
        tracks: List<PlayableTrack>,
        startIndex: Int = 0,
        sourceLabel: String = "LastWave",
        startShuffled: Boolean = false,
        startPositionMs: Long = 0L,
        endlessDiscover: Boolean = false,
        radio: Boolean = false,
    ) {
        // An empty list is ignored, and an out-of-range index is clamped. Example: startIndex 9 on
        // a five-track list starts at index 4.
        if (tracks.isEmpty()) return
        val index = startIndex.coerceIn(tracks.indices)
        // The generation is bumped before the old jobs are cancelled. An old coroutine already
        // past its last cancellation point still sees a stale generation and drops its result.
        val generation = playRequestGeneration.incrementAndGet()
        playRequest?.cancel()
        cancelActiveUpgrade()
        unavailableSkipJob?.cancel()
        discoverQueueActive = endlessDiscover
        radioQueueActive = radio
        errorRetryCount = 0
        val selected = tracks[index].withYoutubeArtwork()
        resolvingMediaIds[selected.mediaIdKey()] = generation
        streamResolver.playback.requested = playbackIdentity(selected)
        // The state shows the new queue at once, marked loading, before any stream exists. The
        // player keeps its old items until resolution finishes.
        _state.update {
            it.copy(
                current = selected, queue = tracks, currentIndex = index, sourceLabel = sourceLabel,
                positionMs = startPositionMs, isLoading = true, isBuffering = true, error = null,
                isEndlessQueue = endlessDiscover || radio, queueTruncated = false,
            )
        }
        // The media session, its notification and the scrobbler live in the service (stopAndClear stops it);
        // a start from the background (Android Auto, the widget) is refused, and the service runs already then.
        runCatching { appContext.startService(Intent(appContext, MusicPlaybackService::class.java)) }
        // A local track skips resolution: resolved stays null and the track plays from its own
        // file URI.
        playRequest = applicationScope.launch(Dispatchers.IO) {
            val resolved = if (selected.isLocalTrack()) null else runCatching {
                resolveTrackAudioStreamWithRetry(selected, selected.videoId, true, LosslessBudget.Startup)
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                withContext(Dispatchers.Main) {
                    // A newer request may have started while this one was failing. In that case
                    // this result is dropped, and the newer request owns the player.
                    if (generation != playRequestGeneration.get()) return@withContext
                    resolvingMediaIds.remove(selected.mediaIdKey())
                    logResolutionFailure(selected, "play-request", 0, error)
                    // The whole queue goes in as placeholders, positioned at the failed item, so
                    // the skip logic can move past it in the player's real queue.
                    val unresolved = tracks.map { it.toMediaItem() }
                    player.setMediaItems(unresolved, index, 0L)
                    player.prepare()
                    _state.update { it.copy(isLoading = false, isBuffering = false, error = error.message ?: "Unable to resolve audio") }
                    // The failed item is marked unplayable, and after the skip delay the player
                    // moves on from it.
                    scheduleUnavailableMediaSkip(index, selected.mediaIdKey(), generation, error, autoSkip = true)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                resolvingMediaIds.remove(selected.mediaIdKey())
                // Loading is cleared only if no newer request has begun in the meantime.
                playResolvedQueue(generation, startShuffled, resolved, selected, index, tracks, startPositionMs)
                if (generation == playRequestGeneration.get()) _state.update { it.copy(isLoading = false) }
            }
        }
    }

    /** The feed's discover queue: refilled from [DiscoverRepository] as it nears its end. */
    fun playDiscoverQueue(tracks: List<PlayableTrack>, startIndex: Int) =
        playQueue(tracks, startIndex, "Discover", endlessDiscover = true)

    /** Podcast episodes, the first resumed at [resumeMs]; progress is saved as they play. */
    fun playPodcastQueue(tracks: List<PlayableTrack>, startIndex: Int, resumeMs: Long, sourceLabel: String) {
        // The resume point is kept for the podcast progress logic, and a negative value starts
        // playback at 0.
        podcastResumeMs = resumeMs
        playQueue(tracks, startIndex, sourceLabel, startPositionMs = resumeMs.coerceAtLeast(0L))
    }

    // An IDLE player, after an error or a stop, needs prepare before play. An ENDED player
    // restarts the current item from 0, since play alone would produce nothing.
    fun togglePlayPause() {
        if (!playerDelegate.isInitialized() || player.mediaItemCount == 0) return
        if (player.isPlaying) player.pause() else {
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            if (player.playbackState == Player.STATE_ENDED) player.seekTo(player.currentMediaItemIndex, 0L)
            player.play()
        }
    }

    // The listen so far is first reported as a skip. At the end of a discover or radio queue, new
    // tracks are requested instead of moving on, and play() runs either way.
    fun next() {
        if (!playerDelegate.isInitialized() || player.mediaItemCount == 0) return
        recordSkip()
        if (player.hasNextMediaItem()) player.seekToNextMediaItem() else if (isDiscoverExtensionNeeded(player.currentMediaItemIndex) || radioQueueActive) {
            scheduleDeferredRecommendations()
        }
        player.play()
    }

    /** Back to the start of the track after three seconds, else to the previous track. */
    fun previous() {
        if (!playerDelegate.isInitialized() || player.mediaItemCount == 0) return
        // Example: at 2.5 s with a previous item, this goes to that item; at 4 s it restarts the
        // current one. With no previous item it always restarts.
        if (player.currentPosition > 3_000L || !player.hasPreviousMediaItem()) seekTo(0L)
        else player.seekToPreviousMediaItem()
        player.play()
    }

    // A negative target is clamped to 0. The playhead anchor and the published position are both
    // set to the target now, so the state matches before the player reports its own position.
    fun seekTo(positionMs: Long) {
        if (!playerDelegate.isInitialized()) return
        lastSeekTargetMs = positionMs.coerceAtLeast(0L)
        lastSeekAtElapsedMs = SystemClock.elapsedRealtime()
        player.seekTo(lastSeekTargetMs)
        resetPlayhead(lastSeekTargetMs, player.currentMediaItem?.mediaId)
        _state.update { it.copy(positionMs = lastSeekTargetMs) }
    }

    // Unlike next, this also calls prepare, so a player that an error left IDLE starts again on
    // the chosen item.
    fun seekToQueueItem(index: Int) {
        if (!playerDelegate.isInitialized() || index !in 0 until player.mediaItemCount) return
        recordSkip()
        player.seekTo(index, 0L)
        player.prepare()
        player.play()
    }

    // Out-of-range indexes are ignored, and refresh publishes the new queue.
    fun removeQueueItem(index: Int) {
        if (!playerDelegate.isInitialized() || index !in 0 until player.mediaItemCount) return
        player.removeMediaItem(index)
        refresh(player)
    }

    fun moveQueueItem(from: Int, to: Int) {
        if (!playerDelegate.isInitialized()) return
        val count = player.mediaItemCount
        if (from !in 0 until count || to !in 0 until count || from == to) return
        player.moveMediaItem(from, to)
        refresh(player)
    }

    /** Plays the current item again from where it failed, with a freshly resolved stream. */
    fun retry() {
        if (!playerDelegate.isInitialized() || player.mediaItemCount == 0) return
        val index = player.currentMediaItemIndex
        // The retry budget and the unavailable marks for this item are cleared, so the failure
        // handling treats it as fresh.
        errorRetryCount = 0
        unavailableSkipJob?.cancel()
        player.currentMediaItem?.mediaId?.let { unavailableMediaIds.remove(it); unavailableAttemptCounts.remove(it) }
        _state.update { it.copy(error = null, isBuffering = true) }
        resolveAndPlayQueueItem(index)
    }

    fun clearError() = _state.update { it.copy(error = null) }

    /** Stops and empties the queue; [preserveAutoplaySeed] keeps the discover feed for the next start. */
    fun stopAndClear(preserveAutoplaySeed: Boolean = false) {
        // The generation bump makes every pending resolution, preload and skip job drop its
        // result. Podcast progress is saved before stop, because afterwards there is no current
        // item left to read.
        playRequestGeneration.incrementAndGet()
        playRequest?.cancel()
        cancelActiveUpgrade()
        cancelCrossfade()
        unavailableSkipJob?.cancel()
        if (playerDelegate.isInitialized()) {
            checkpointPodcastProgress(completed = false)
            player.stop()
            player.clearMediaItems()
        }
        // All stream caches are emptied, so the next queue can't reuse a stream prepared for this
        // one.
        preparedStreams.clear(); pendingResolvedQuality.clear(); resolutionRequests.clear()
        discoverQueueActive = false; radioQueueActive = false
        if (!preserveAutoplaySeed) discoverRepository.reset()
        // The state is reset to its defaults; only the repeat mode carries over.
        _state.value = MusicPlayerState(repeatMode = _state.value.repeatMode)
        appContext.stopService(Intent(appContext, MusicPlaybackService::class.java))
    }

    /** Cast needs Google Play services, which this build does not carry: no cast route is offered. */
    fun initializeCast(): Boolean = false

    // ------------------------------------------------------------------ state --------------

    /** Publishes the player's queue, position and flags. */
    internal fun refresh(player: Player) {
        // Only the active player publishes, so a call from a standby or a fading-out player is
        // ignored. When the player is empty, the last published queue and index are kept.
        if (player !== activePlayer) return
        val count = player.mediaItemCount
        _state.update {
            it.copy(
                queue = if (count > 0) (0 until count).map { i -> player.getMediaItemAt(i).toPlayableTrack() } else it.queue,
                currentIndex = if (count > 0) player.currentMediaItemIndex else it.currentIndex,
                positionMs = readCurrentPosition(player),
                durationMs = effectiveDuration(player.duration, player, it.durationMs),
                bufferedPositionMs = player.bufferedPosition.coerceAtLeast(0L),
                isPlaying = player.isPlaying,
                isBuffering = player.playbackState == Player.STATE_BUFFERING,
                shuffleEnabled = player.shuffleModeEnabled,
                repeatMode = player.repeatMode,
            )
        }
    }

    internal fun readCurrentPosition(player: Player): Long = player.currentPosition.coerceAtLeast(0L)

    // Returns the player's duration when it is known and positive, else the durationMs extra
    // stored on the item, else fallback. Example: a placeholder that is still loading reports
    // TIME_UNSET, so the 215000 in its extras is shown.
    internal fun effectiveDuration(duration: Long, player: Player, fallback: Long): Long =
        duration.takeIf { it != C.TIME_UNSET && it > 0 }
            ?: player.currentMediaItem?.mediaMetadata?.extras?.getLong("durationMs")?.takeIf { it > 0 }
            ?: fallback

    // A different media id also resets the error retry budget.
    internal fun resetPlayhead(posMs: Long, mediaId: String?) {
        playheadPosMs = posMs.coerceAtLeast(0L)
        playheadWallMs = SystemClock.elapsedRealtime()
        if (mediaId != null && mediaId != retryMediaId) { retryMediaId = mediaId; errorRetryCount = 0 }
    }

    internal fun queueSnapshot(): List<PlayableTrack> =
        (0 until player.mediaItemCount).map { player.getMediaItemAt(it).toPlayableTrack() }

    // ------------------------------------------------------------------ streams ------------

    internal fun registerPreparedStream(stream: ResolvedStream) = rememberPreparedStream(stream, stream.cacheKey)

    // Beyond 64 entries only expired streams are pruned. Unexpired ones stay, so the map can still
    // hold more than 64.
    internal fun rememberPreparedStream(stream: ResolvedStream, cacheKey: String) {
        preparedStreams[cacheKey] = stream
        if (preparedStreams.size > 64) preparedStreams.entries.removeIf { isExpired(it.value) }
    }

    // Registers the stream under its own cache key. Under key it keeps an identity whose cacheKey
    // leads back to that stream.
    internal fun stagePendingQuality(key: String, stream: ResolvedStream) {
        registerPreparedStream(stream)
        pendingResolvedQuality[key] = StreamAttempt(
            candidateIndex = stream.candidateIndex,
            identity = AppliedStreamIdentity.fromStream(stream, cacheKey = stream.cacheKey, playbackUrl = null),
        )
    }

    // The staged entry is removed either way. The result is null if nothing was staged, or if the
    // prepared stream has since been pruned or cleared.
    internal fun consumePendingQuality(key: String): ResolvedStream? =
        pendingResolvedQuality.remove(key)?.identity?.let { preparedStreams[it.cacheKey] }

    // Matches on the track's queueKey or, when a videoId is given, on the YouTube candidate's id.
    // With bypassLossless, lossless entries are passed over. When several entries match, the map's
    // iteration order decides which one is returned.
    internal fun findPreparedStreamFor(track: PlayableTrack, videoId: String?, bypassLossless: Boolean): ResolvedStream? =
        preparedStreams.values.firstOrNull { stream ->
            !isExpired(stream) && !(bypassLossless && stream.isLossless) &&
                (stream.cacheKey == track.queueKey() || (videoId != null && stream.youtubeCandidate?.videoId == videoId))
        }

    // A stream counts as expired one minute before its stated expiry, and a stream with no expiry
    // never expires. Example: with expiresAtMs 1_000_000, the stream is expired from 940_000 on.
    internal fun isExpired(stream: ResolvedStream): Boolean =
        stream.expiresAtMs?.let { System.currentTimeMillis() >= it - 60_000L } ?: false

    // The bit depth is filled in only when the state has none yet; a depth already shown is left
    // alone.
    internal fun observeSourceBitDepth(stream: ResolvedStream, cacheKey: String) {
        stream.bitDepth?.let { depth -> _state.update { if (it.bitDepth == null) it.copy(bitDepth = depth) else it } }
    }

    /** Shows [stream]'s quality when it belongs to the current item. */
    internal fun publishResolvedQuality(stream: ResolvedStream, mediaId: String?) {
        // Returns early when the stream belongs to an item that is no longer current. With no
        // player or no media id, the quality is published regardless.
        val current = if (playerDelegate.isInitialized()) player.currentMediaItem?.mediaId else null
        if (current != null && mediaId != null && current != mediaId) return
        // Spatial codecs are shown at 48 kHz, whatever rate the stream states.
        _state.update {
            it.copy(
                quality = stream.quality,
                bitrateKbps = stream.bitrateKbps,
                audioCodec = stream.audioCodec,
                isLossless = stream.isLossless,
                bitDepth = stream.bitDepth,
                samplingRateKHz = if (isSpatialAudioCodec(stream.audioCodec)) 48.0 else stream.samplingRateKHz,
            )
        }
    }

    // Lossy streams go into the resolver cache under the current track's identity, or under the
    // candidate's video id when the track has none. Lossless streams are not cached here.
    internal fun cacheCurrentTrackStream(stream: ResolvedStream) {
        val track = _state.value.current ?: return
        val identity = playbackIdentity(track) ?: stream.youtubeCandidate?.videoId?.let(::TrackIdentity) ?: return
        if (!stream.isLossless) streamResolver.cache.put(identity, stream)
    }

    /** Writes a video id learnt while resolving into the queue item, so later lookups find it. */
    internal fun learnQueueVideoId(index: Int, original: PlayableTrack, resolved: String?, rematchVideoId: String? = null) {
        // Does nothing for a blank id, or for a track that already had an id unless this is a
        // rematch. A rematch also drops the old id from the InnerTube cache, and a negative index
        // does only that. The queue entry is rewritten only if it still holds the same track,
        // compared by mediaIdKey.
        val videoId = resolved?.takeIf { it.isNotBlank() } ?: return
        if (!original.videoId.isNullOrBlank() && rematchVideoId == null) return
        if (rematchVideoId != null) innerTube.invalidateCache(rematchVideoId)
        if (index < 0) return
        _state.update { s ->
            s.copy(queue = s.queue.mapIndexed { i, t -> if (i == index && t.mediaIdKey() == original.mediaIdKey()) t.copy(videoId = videoId) else t })
        }
    }

    /** Replaces one item in place; the listener then ignores the transition that causes. */
    internal fun replaceMediaItemPreservingShuffle(index: Int, item: MediaItem) {
        // An out-of-range index changes nothing and leaves swappingMediaId unset.
        if (index !in 0 until player.mediaItemCount) return
        swappingMediaId = item.mediaId
        player.replaceMediaItem(index, item)
    }

    /** Makes [index] the playing item once its real stream is in place. */
    internal fun takeOverPlayback(index: Int, expectedMediaId: String) {
        // Does nothing if the item at index has been moved or swapped for another. Otherwise it
        // seeks there when needed and prepares an IDLE or ENDED player before playing.
        if (player.getMediaItemAt(index).mediaId != expectedMediaId) return
        if (player.currentMediaItemIndex != index) player.seekTo(index, 0L)
        if (player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED) player.prepare()
        player.play()
        _state.update { it.copy(isLoading = false, error = null) }
    }

    /** Resolves the placeholder at [index] and plays it; a failure skips it. */
    internal fun resolveAndPlayQueueItem(index: Int) {
        if (index !in 0 until player.mediaItemCount) return
        val item = player.getMediaItemAt(index)
        // The item is read back into a track, so its title, artist and video id drive the
        // resolution.
        val track = item.toPlayableTrack()
        val mediaId = item.mediaId
        val generation = playRequestGeneration.get()
        resolvingMediaIds[mediaId] = generation
        streamResolver.playback.requested = playbackIdentity(track)
        _state.update { it.copy(isBuffering = true, error = null) }
        applicationScope.launch(Dispatchers.IO) {
            val result = runCatching {
                // Lossless is allowed unless the recovery loop has marked this item to bypass it.
                resolveTrackAudioStreamWithRetry(track, track.videoId, !losslessBypassMediaIds.contains(mediaId), LosslessBudget.Startup)
            }
            withContext(Dispatchers.Main) {
                // Removing by key and generation keeps a newer request's mark on the same media id
                // in place.
                resolvingMediaIds.remove(mediaId, generation)
                // Success branches on the kind of stream. Both helpers receive the generation and
                // run their own checks.
                result.onSuccess { stream ->
                    if (stream.isLossless) resolveQueueItemLossless(generation, index, mediaId, stream, track)
                    else resolveQueueItemYtFallback(generation, index, mediaId, stream, track)
                }.onFailure { error ->
                    if (error is CancellationException || generation != playRequestGeneration.get()) return@onFailure
                    logResolutionFailure(track, "queue-resolve", 0, error)
                    _state.update { it.copy(isBuffering = false, error = error.message ?: "Unable to resolve audio") }
                    scheduleUnavailableMediaSkip(index, mediaId, generation, error, autoSkip = true)
                }
            }
        }
    }

    /**
     * Resolves [track] through [streamResolver] (local download, lossless when allowed, then
     * YouTube, with a search when the track has no video id), retrying once with a fresh lookup.
     */
    internal suspend fun resolveTrackAudioStreamWithRetry(
        track: PlayableTrack,
        videoId: String?,
        allowLossless: Boolean,
        losslessBudget: LosslessBudget?,
    ): ResolvedStream {
        // The lossless tier is used only when it is allowed and the budget isn't Disabled; a null
        // budget counts as allowed.
        val plan = StreamResolvePlan.forTrack(track, losslessTier = allowLossless && losslessBudget != LosslessBudget.Disabled)
        // The first pass may use cached lookups. A second pass, forced fresh, runs only when the
        // first yields no stream.
        var result = streamResolver.resolve(track, StreamResolveRequest(plan, forceRefresh = false, videoIdHint = videoId))
        if (result.stream == null) {
            result = streamResolver.resolve(track, StreamResolveRequest(plan, forceRefresh = true, videoIdHint = videoId))
        }
        // The error thrown is the last one any attempt recorded, or otherwise an IOException that
        // names the title.
        return result.stream ?: throw (result.attempts.lastOrNull { it.error != null }?.error
            ?: IOException("No playable stream for '${track.title}'"))
    }

    /** A downloaded copy of [track], when one is on disk. */
    internal suspend fun resolveLocalDownloadedAudioStream(track: PlayableTrack, requireOfflineAudioQuality: Boolean): ResolvedStream? {
        // Looks the download up by exact title and artist. The MediaStore URI wins; the file path
        // is used only when that file still exists.
        val entity = downloadedTrackDao.get().findByTitleAndArtist(track.title, track.artist) ?: return null
        val path = entity.mediaStoreUri ?: entity.filePath.takeIf { File(it).exists() } ?: return null
        // A badge containing FLAC, in any case, marks the download lossless.
        val lossless = entity.formatBadge.contains("FLAC", ignoreCase = true)
        // With requireOfflineAudioQuality set, a lossy download with no recorded bitrate is
        // refused.
        if (requireOfflineAudioQuality && entity.bitrateKbps == null && !lossless) return null
        return ResolvedStream(
            url = if (path.startsWith("/")) File(path).toUri().toString() else path,
            mimeType = LocalAudioFormats.mimeFor(entity.filePath),
            cacheKey = "local:${entity.id}",
            bitrateKbps = entity.bitrateKbps,
            audioCodec = if (lossless) "FLAC" else entity.formatBadge.substringBefore(' ').ifBlank { null },
            isLossless = lossless,
            durationMs = entity.durationMs.takeIf { it > 0 },
            quality = entity.formatBadge,
        )
    }

    /** The YouTube audio of [videoId], through the InnerTube client's own cache and fallbacks. */
    internal suspend fun resolveYoutubeTrackAudioStream(track: PlayableTrack, videoId: String): ResolvedStream {
        val stream = innerTube.resolveAudioStream(videoId)
        // The codec comes from the MIME type: opus gives OPUS, mp4a or audio/mp4 gives AAC, and
        // anything else gives null, which also leaves quality null.
        val codec = stream.mimeType?.let { mime -> if ("opus" in mime) "OPUS" else if ("mp4a" in mime || "audio/mp4" in mime) "AAC" else null }
        // The bitrate is in bit/s, so 160000 gives bitrateKbps 160 and quality "OPUS 160 kbps". A
        // non-positive bitrate leaves bitrateKbps null. A user agent from the client is sent as a
        // header through upstreamDataSourceFactory.
        return ResolvedStream(
            url = stream.url,
            mimeType = stream.mimeType,
            cacheKey = TrackIdentity(videoId).cacheKey,
            requestHeaders = stream.userAgent?.let { mapOf("User-Agent" to it) }.orEmpty(),
            bitrateKbps = stream.bitrate.takeIf { it > 0 }?.div(1000),
            audioCodec = codec,
            durationMs = track.durationMs,
            quality = codec?.let { c -> "$c ${stream.bitrate / 1000} kbps" },
            youtubeCandidate = stream,
            expiresAtMs = stream.expiresAtEpochMs,
        )
    }

    // ------------------------------------------------------------------ follow-ups ---------

    internal fun scheduleStartupFollowUp(block: () -> Unit) {
        // Runs the block at once when the player is already READY. Otherwise the block waits for
        // runStartupFollowUp, and a later schedule replaces it.
        startupFollowUp = block
        if (playerDelegate.isInitialized() && player.playbackState == Player.STATE_READY) runStartupFollowUp()
    }

    internal fun runStartupFollowUp() {
        // The block is cleared before it runs, so it can't run twice, even if it schedules another
        // follow-up.
        val block = startupFollowUp ?: return
        startupFollowUp = null
        block()
    }

    /** Resolves the item after [index] ahead of time, so the transition does not wait. */
    internal fun preloadNextQueueItem(index: Int) {
        // Under repeat-one the same item plays again, so there is nothing to preload.
        if (_state.value.repeatMode == Player.REPEAT_MODE_ONE) return
        // In shuffle the next item is the one the timeline's shuffle order gives, not index + 1.
        val nextIndex = if (player.shuffleModeEnabled) player.nextMediaItemIndex else index + 1
        if (nextIndex == C.INDEX_UNSET || nextIndex !in 0 until player.mediaItemCount || nextIndex == index) return
        preloadNextTrack(nextIndex, player.getMediaItemAt(nextIndex).toPlayableTrack())
    }

    /**
     * Resolves the placeholder at [nextIndex]: a search match first gets its video id
     * ([applyPreloadMatch]); a lossless stream goes straight in ([preloadNextLossless]); a YouTube
     * stream is warmed in [mediaCache] first ([cacheNextTrack]).
     */
    internal fun preloadNextTrack(nextIndex: Int, track: PlayableTrack) {
        // A local track needs no stream, and only one preload runs at a time.
        if (track.isLocalTrack() || preloadJob?.isActive == true) return
        val item = player.getMediaItemAt(nextIndex)
        // Only placeholders are preloaded; an item that already has a real address is left alone.
        if (item.localConfiguration?.uri?.scheme != "lastwave") return
        val mediaId = item.mediaId
        val generation = playRequestGeneration.get()
        preloadJob = applicationScope.launch(Dispatchers.IO) {
            // A track with no video id gets only its search match on this pass, and its stream is
            // resolved on a later preload.
            if (track.videoId.isNullOrBlank()) {
                val match = runCatching { streamResolver.searchVideoId(track) }.getOrNull() ?: return@launch
                withContext(Dispatchers.Main) {
                    if (generation == playRequestGeneration.get()) applyPreloadMatch(nextIndex, track, match)
                }
                return@launch
            }
            // A failed resolution is dropped quietly. The item stays a placeholder and is resolved
            // when it becomes current.
            val stream = runCatching { resolveTrackAudioStreamWithRetry(track, track.videoId, true, LosslessBudget.Startup) }.getOrNull() ?: return@launch
            val identity = playbackIdentity(track) ?: TrackIdentity(track.videoId)
            if (generation != playRequestGeneration.get()) return@launch
            if (stream.isLossless) {
                withContext(Dispatchers.Main) { preloadNextLossless(identity, nextIndex, stream) }
                return@launch
            }
            // A YouTube stream that the resolver cache also holds goes to cacheNextTrack, which
            // warms it in mediaCache.
            val cached = streamResolver.cache.entry(identity)
            if (stream.youtubeCandidate != null && cached != null) {
                cacheNextTrack(cached, identity, track, nextIndex)
                return@launch
            }
            withContext(Dispatchers.Main) {
                // Checked again on the main thread. The queue may have shrunk or the item may have
                // moved. The item may also be playing already, and swapping it then would cut it
                // off.
                if (generation != playRequestGeneration.get() || nextIndex !in 0 until player.mediaItemCount) return@withContext
                if (player.getMediaItemAt(nextIndex).mediaId != mediaId || player.currentMediaItemIndex == nextIndex) return@withContext
                registerPreparedStream(stream)
                stagePendingQuality(mediaId, stream)
                replaceMediaItemPreservingShuffle(nextIndex, track.toMediaItem(stream))
            }
        }
    }

    /** Fills in artwork for the items after [index] that have a video id but none. */
    internal fun enrichUpcomingQueue(index: Int) {
        // Checks at most five items after index. Example: index 3 in a seven-item queue checks
        // items 4, 5 and 6.
        val end = minOf(player.mediaItemCount, index + 6)
        for (i in (index + 1).coerceAtLeast(0) until end) {
            val item = player.getMediaItemAt(i)
            if (item.mediaMetadata.artworkUri != null) continue
            val track = item.toPlayableTrack()
            val enriched = track.withYoutubeArtwork()
            // withYoutubeArtwork returns the same object when it can add no artwork, and such
            // items are not replaced.
            if (enriched !== track) replaceMediaItemPreservingShuffle(i, enriched.toMediaItem())
        }
    }

    /** Tops up a discover or radio queue shortly after a track starts. */
    internal fun scheduleDeferredRecommendations() {
        // Cancels any pending top-up and waits 3 s. A new queue in between, or a player not yet
        // built, ends the work at the generation check.
        recommendationJob?.cancel()
        val generation = playRequestGeneration.get()
        recommendationJob = scope.launch {
            delay(3_000L)
            if (generation != playRequestGeneration.get() || !playerDelegate.isInitialized()) return@launch
            val currentIndex = player.currentMediaItemIndex
            if (currentIndex !in 0 until player.mediaItemCount) return@launch
            extendDiscoverQueueIfNeeded(currentIndex)
            extendRadioQueueIfNeeded(currentIndex)
        }
    }

    // A failed refill counts as no new tracks.
    internal suspend fun extendDiscoverQueueIfNeeded(currentIndex: Int) {
        if (!isDiscoverExtensionNeeded(currentIndex)) return
        val more = runCatching { withContext(Dispatchers.IO) { discoverRepository.refillQueue() } }.getOrDefault(emptyList())
        appendMissingDiscoverTracks(more.map(GeneratedTrack::toPlayableTrack))
    }

    /** Radio queues get the current track's related tracks when eight or fewer remain. */
    internal suspend fun extendRadioQueueIfNeeded(currentIndex: Int) {
        // Example: with 20 items and current index 11, 8 remain, so the queue is extended; at
        // index 10, 9 remain and nothing happens.
        if (!radioQueueActive || player.mediaItemCount - currentIndex - 1 > 8) return
        val seed = player.getMediaItemAt(currentIndex).toPlayableTrack().videoId ?: return
        val related = runCatching { withContext(Dispatchers.IO) { relatedGraph.relatedFor(seed) } }.getOrDefault(emptyList())
        // The current item's video id seeds the related tracks. durationSeconds is converted to
        // ms, and a null stays null.
        addRadioTracks(related.map { PlayableTrack(it.title, it.artist, it.album, it.artworkUrl, it.videoId, durationMs = it.durationSeconds?.times(1000L)) }, currentIndex)
    }

    internal fun appendMissingDiscoverTracks(tracks: List<PlayableTrack>) {
        if (!playerDelegate.isInitialized() || tracks.isEmpty()) return
        val existing = (0 until player.mediaItemCount).mapTo(HashSet()) { queueKey(player.getMediaItemAt(it).toPlayableTrack()) }
        // existing.add returns false for a key already present. This filters out tracks already
        // queued as well as duplicates within tracks itself.
        val additions = tracks.filter { existing.add(queueKey(it)) }
        if (additions.isEmpty()) return
        player.addMediaItems(additions.map { it.toMediaItem() })
        refresh(player)
    }

    // ------------------------------------------------------------------ endings & failures --

    /** The current item ended on its own: move on, wrap for repeat-all, or stop at the end. */
    internal fun handleNaturalTrackEnd() {
        // The finished item is recorded first, while the player still points at it.
        recordHistory(player.currentMediaItem?.mediaId)
        when {
            player.hasNextMediaItem() -> { player.seekToNextMediaItem(); player.play() }
            player.repeatMode == Player.REPEAT_MODE_ALL && player.mediaItemCount > 0 -> {
                // Under shuffle, the wrap goes to the first index of the shuffle order instead of
                // index 0.
                player.seekTo(if (player.shuffleModeEnabled) player.currentTimeline.getFirstWindowIndex(true) else 0, 0L)
                player.play()
            }
            discoverQueueActive || radioQueueActive -> scheduleDeferredRecommendations()
            else -> _state.update { it.copy(isPlaying = false, isBuffering = false) }
        }
    }

    /**
     * Marks an item that can't be played; with [autoSkip] the player moves past it after a short
     * pause so the error can be read.
     */
    internal fun scheduleUnavailableMediaSkip(
        index: Int,
        mediaId: String?,
        generation: Long = playRequestGeneration.get(),
        error: Throwable,
        autoSkip: Boolean,
    ) {
        // Marks and counts the item on every call, even without autoSkip. Example: three failures
        // of the same item leave its count at 3.
        mediaId?.let { unavailableMediaIds.add(it); unavailableAttemptCounts.merge(it, 1, Int::plus) }
        Log.w(TAG, "Unavailable item $index ($mediaId): ${error.message}")
        if (!autoSkip) return
        // Only one skip is ever pending; a new one replaces the old.
        unavailableSkipJob?.cancel()
        unavailableSkipJob = scope.launch {
            delay(UNAVAILABLE_SKIP_DELAY_MS)
            if (generation != playRequestGeneration.get() || !playerDelegate.isInitialized()) return@launch
            // If the user has moved on, or the item at this index has changed, the skip is
            // dropped.
            if (player.currentMediaItemIndex != index || (mediaId != null && player.currentMediaItem?.mediaId != mediaId)) return@launch
            if (player.hasNextMediaItem()) {
                player.seekToNextMediaItem()
                player.prepare()
                player.play()
            } else {
                player.stop()
                _state.update { it.copy(isPlaying = false, isBuffering = false) }
            }
        }
    }

    /**
     * Keeps trying fresh streams for an item that failed mid-play (skipping [originalUrl]), and
     * resumes it at [resumePositionMs]; after three failed rounds the item is skipped.
     */
    internal fun startPlaybackRecoveryLoop(
        index: Int,
        mediaId: String,
        track: PlayableTrack,
        videoId: String?,
        generation: Long,
        resumePositionMs: Long,
        isLossless: Boolean,
        originalUrl: String?,
    ) {
        // Any selection or recovery job still running is cancelled, so only this loop resolves for
        // the player.
        playRequest?.cancel()
        playRequest = applicationScope.launch(Dispatchers.IO) {
            var lastError: Throwable? = null
            for (attempt in 1..3) {
                if (generation != playRequestGeneration.get()) return@launch
                // For a failed lossless stream, the item gets the bypass mark and this plan leaves
                // the lossless tier out, so the retry goes lossy.
                if (isLossless) losslessBypassMediaIds.add(mediaId)
                val plan = StreamResolvePlan.forTrack(track, losslessTier = !isLossless)
                val result = streamResolver.resolve(track, StreamResolveRequest(plan, forceRefresh = true, videoIdHint = videoId))
                // A fresh stream must have a different address; getting the failed address back
                // counts as a miss.
                val fresh = result.stream?.takeIf { it.url != originalUrl }
                if (fresh != null) {
                    withContext(Dispatchers.Main) { retryFailedTrack(generation, index, mediaId, fresh, attempt, track, resumePositionMs) }
                    return@launch
                }
                lastError = result.attempts.lastOrNull { it.error != null }?.error
                // Waits 1 s, then 2 s, then 3 s after the misses. The generation check at the top
                // of the loop ends it once a new request starts.
                delay(attempt * 1_000L)
            }
            withContext(Dispatchers.Main) {
                if (generation != playRequestGeneration.get()) return@withContext
                val error = lastError ?: IOException("No fresh stream for '${track.title}'")
                _state.update { it.copy(isBuffering = false, error = error.message) }
                scheduleUnavailableMediaSkip(index, mediaId, generation, error, autoSkip = true)
            }
        }
    }

    // Walks the cause chain for the first InvalidResponseCodeException. Example: a
    // PlaybackException whose cause is a 403 response exception yields 403.
    internal fun httpStatusCodeOrNull(error: Throwable): Int? {
        var cause: Throwable? = error
        while (cause != null) {
            if (cause is HttpDataSource.InvalidResponseCodeException) return cause.responseCode
            cause = cause.cause
        }
        return null
    }

    /** Network hiccups and expired or refused stream URLs: worth a fresh stream. */
    internal fun isRetryablePlaybackFailure(error: PlaybackException): Boolean =
        error.errorCode in PlaybackException.ERROR_CODE_IO_UNSPECIFIED..PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE ||
            error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT ||
            httpStatusCodeOrNull(error) in setOf(403, 404, 410, 416, 429)

    /** A source that says outright it will not play (gone, forbidden, no such file). */
    internal fun isExplicitlyUnplayableFailure(error: Throwable): Boolean {
        // A 404 or 410 anywhere in the cause chain counts, and so does a file-not-found playback
        // error.
        val status = httpStatusCodeOrNull(error)
        if (status == 404 || status == 410) return true
        return error is PlaybackException && error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
    }

    /** The stream is there but nothing here can decode it. */
    internal fun isUnsupportedMediaFailure(error: PlaybackException): Boolean =
        error.errorCode in PlaybackException.ERROR_CODE_DECODER_INIT_FAILED..PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
            error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED

    // Skips when the source is known bad, when the format can't be decoded, or when nothing was
    // heard yet. A stream that played audibly and then failed for another reason is not skipped by
    // this rule.
    internal fun shouldAutoSkipForPlaybackError(error: PlaybackException, playedAudibly: Boolean, confirmedUnplayable: Boolean): Boolean =
        confirmedUnplayable || isUnsupportedMediaFailure(error) || !playedAudibly

    internal fun cancelActiveUpgrade() {
        upgradeJob?.cancel()
        upgradeJob = null
    }

    /**
     * Looks for a lossless copy of a track that started on a lossy stream; [QualityUpgradeTask]
     * auditions it and hot-swaps it in at the current position.
     */
    internal fun scheduleQualityUpgrade(track: PlayableTrack, mediaId: String, generation: Long, current: ResolvedStream) {
        // A stream that is already lossless, a local file and a podcast episode have nothing to
        // gain. Only one upgrade runs at a time, and the previous one is cancelled.
        if (current.isLossless || track.isLocalTrack() || track.mediaType == MediaType.PODCAST_EPISODE) return
        cancelActiveUpgrade()
        upgradeJob = applicationScope.launch(Dispatchers.IO) {
            // Settings are read once at the start, and the job ends when preferLosslessStreaming
            // is off.
            val settings = settingsPreferences.settings.first()
            if (!settings.preferLosslessStreaming) return@launch
            QualityUpgradeTask(track, current, null, generation, this@MusicPlayer, settings, mediaId).run(this)
        }
    }

    /** The lossless stream for [track] at the quality [misc] asks for, skipping [excludedVideoIds] (stream addresses). */
    internal suspend fun resolveLosslessTrackAudioStream(
        track: PlayableTrack,
        misc: MiscSettings,
        excludedVideoIds: Set<String>,
        expectedTrackDurationSec: Int?,
    ): ResolvedStream? = streamResolver.resolveLossless(track, misc.losslessQuality, excludedVideoIds, expectedTrackDurationSec)

    /** Worth a swap: lossless over lossy, or more bits or a higher rate than the playing stream. */
    internal fun isWorthSwapping(current: ResolvedStream, candidate: ResolvedStream): Boolean = when {
        // The same address is never a swap, and lossless against lossy decides by itself. Among
        // lossy streams the higher bitrate wins. Among lossless streams more bits or a higher rate
        // wins, with unknown values read as 16 bit and 44.1 kHz. Example: 24-bit 44.1 kHz over
        // 16-bit 48 kHz is worth a swap, because the depth rises even though the rate falls.
        candidate.url == current.url -> false
        candidate.isLossless != current.isLossless -> candidate.isLossless
        !candidate.isLossless -> (candidate.bitrateKbps ?: 0) > (current.bitrateKbps ?: 0)
        else -> (candidate.bitDepth ?: 16) > (current.bitDepth ?: 16) ||
            (candidate.samplingRateKHz ?: 44.1) > (current.samplingRateKHz ?: 44.1)
    }

    // Tries the mediaIdKey first, then the video id.
    internal fun findKnownDuration(track: PlayableTrack): Long? =
        knownDurations[mediaIdKey(track)] ?: track.videoId?.let { knownDurations[it] }

    internal fun rememberKnownDuration(key: String, durationMs: Long) {
        if (durationMs > 0L) knownDurations[key] = durationMs
    }

    // The duration is stored under both keys, so either lookup finds it.
    internal fun rememberTrackDuration(track: PlayableTrack, durationMs: Long) {
        rememberKnownDuration(mediaIdKey(track), durationMs)
        track.videoId?.let { rememberKnownDuration(it, durationMs) }
    }

    /**
     * Plays [candidate] silently on a throw-away player from [probePositionMs]: it passes when it
     * becomes ready within [AUDITION_TIMEOUT_MS] and its length matches [durationMs] within 35 s.
     */
    internal suspend fun auditionStream(
        track: PlayableTrack,
        candidate: ResolvedStream,
        probePositionMs: Long,
        durationMs: Long?,
        generation: Long,
    ): Boolean = withContext(Dispatchers.Main.immediate) {
        // A separate probe on the playback data source, so audition reads share the cache but
        // write nothing into it.
        val probe = ExoPlayer.Builder(appContext, AuditionRenderersFactory(appContext).setMediaCodecSelector(accurateAudioMediaCodecSelector))
            .setMediaSourceFactory(DefaultMediaSourceFactory(playbackDataSourceFactory))
            .build()
        try {
            probe.volume = 0f
            probe.setMediaItem(track.toMediaItem(candidate), probePositionMs)
            probe.prepare()
            // Polls every 50 ms. An error or the ENDED state fails early, and the timeout yields
            // false.
            val ready = withTimeoutOrNull(AUDITION_TIMEOUT_MS) {
                while (probe.playbackState != Player.STATE_READY) {
                    if (probe.playerError != null || probe.playbackState == Player.STATE_ENDED) return@withTimeoutOrNull false
                    delay(50L)
                }
                true
            } ?: false
            val probeDuration = probe.duration.takeIf { it != C.TIME_UNSET }
            // Passes only when the probe became ready, the request is still current, and the
            // lengths agree within 35 s; an unknown length on either side doesn't fail it.
            // Example: 240 s against an expected 200 s fails.
            ready && generation == playRequestGeneration.get() &&
                (probeDuration == null || durationMs == null || kotlin.math.abs(probeDuration - durationMs) <= 35_000L)
        } finally {
            // The probe is released on every path, cancellation included.
            probe.release()
        }
    }

    // ------------------------------------------------------------------ crossfade ----------

    /** One crossfade tick: [planCrossfade] decides, this carries it out. */
    internal fun tickCrossfade() {
        // Only one fade runs at a time.
        if (outgoingPlayer != null) return
        val current = player
        val index = current.currentMediaItemIndex
        // nextMediaItemIndex follows shuffle and repeat. A next index equal to the current one, as
        // in a one-item queue on repeat-all, counts as no next item.
        val nextIndex = current.nextMediaItemIndex.takeIf { it != C.INDEX_UNSET && it != index }
        val nextItem = nextIndex?.let(current::getMediaItemAt)
        val standby = crossfadeStandby
        // nextItemResolved is true when there is no next item or when it has a real address.
        // streamExpired is true when the next item's prepared stream, looked up by its cache key,
        // is within a minute of expiring.
        val decision = planCrossfade(
            CrossfadePlanInput(
                crossfadeEnabled = crossfadeEnabled,
                bitPerfectEnabled = bitPerfectEnabled,
                isPlaying = current.isPlaying,
                repeatOne = current.repeatMode == Player.REPEAT_MODE_ONE,
                durationMs = current.duration.takeIf { it != C.TIME_UNSET } ?: 0L,
                positionMs = current.currentPosition,
                crossfadeMs = crossfadeDurationMs,
                playbackSpeed = current.playbackParameters.speed,
                hasNextItem = nextItem != null,
                nextItemResolved = nextItem?.localConfiguration?.uri?.scheme != "lastwave",
                streamExpired = nextItem?.localConfiguration?.customCacheKey?.let(preparedStreams::get)?.let(::isExpired) == true,
                standbyArmedForNext = standby != null && crossfadeStandbyMediaId == nextItem?.mediaId,
                standbyReady = crossfadeStandbyArmed,
                standbyDurationMs = standby?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L,
                standbyBufferedMs = standby?.bufferedPosition ?: 0L,
                armLeadMs = CROSSFADE_ARM_LEAD_MS,
                refreshLeadMs = CROSSFADE_REFRESH_LEAD_MS,
            ),
        )
        // When the planner is idle because it is too early or playback is paused, the standby is
        // kept; any other idle reason releases it.
        when (decision) {
            is CrossfadeDecision.Idle -> if (decision.reason != CrossfadeIdleReason.TooEarly &&
                decision.reason != CrossfadeIdleReason.Paused
            ) releaseCrossfadeStandby()
            is CrossfadeDecision.ResolveNext -> if (preloadJob?.isActive != true && nextIndex != null && nextItem != null) {
                val track = nextItem.toPlayableTrack()
                // An expired address goes back to its placeholder, which the preload resolves afresh.
                if (decision.reason == CrossfadeResolveReason.ExpiredSignature) replaceMediaItemPreservingShuffle(nextIndex, track.toMediaItem())
                // While another preload runs nothing happens here, and a later tick asks again.
                preloadNextTrack(nextIndex, track)
            }
            CrossfadeDecision.Arm -> if (nextItem != null) armCrossfadeStandby(nextItem)
            CrossfadeDecision.WaitingForReady, CrossfadeDecision.WaitingForWindow -> Unit
            is CrossfadeDecision.HandOff -> if (nextIndex != null) handOffToStandby(nextIndex, decision.runwayMs)
        }
    }

    /** Prepares [item] silently on a second player, so the fade can start without a gap. */
    private fun armCrossfadeStandby(item: MediaItem) {
        // Any earlier standby is released first, so at most one exists.
        releaseCrossfadeStandby()
        // Built without listeners or noisy handling; handOffToStandby adds them when it takes
        // over.
        val standby = buildPlayer(handleAudioFocus = false)
        crossfadeStandby = standby
        crossfadeStandbyMediaId = item.mediaId
        crossfadeStandbyPreparing = true
        standby.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Events from a standby that has since been replaced are ignored.
                if (standby !== crossfadeStandby || playbackState != Player.STATE_READY) return
                crossfadeStandbyPreparing = false
                crossfadeStandbyArmed = true
            }

            override fun onPlayerError(error: PlaybackException) {
                if (standby === crossfadeStandby) releaseCrossfadeStandby()
            }
        })
        // Silent and paused: prepare buffers the item without playing it.
        standby.volume = 0f
        standby.playWhenReady = false
        standby.setMediaItem(item)
        standby.prepare()
    }

    private fun releaseCrossfadeStandby() {
        val standby = crossfadeStandby ?: return
        crossfadeStandby = null
        crossfadeStandbyMediaId = null
        crossfadeStandbyPreparing = false
        crossfadeStandbyArmed = false
        releasePlayer(standby)
    }

    /**
     * The standby takes over: it gets the rest of the queue (same order, shuffle and repeat),
     * fades in over [runwayMs] while the old player fades out, and becomes the active player.
     */
    private fun handOffToStandby(nextIndex: Int, runwayMs: Long) {
        val old = player
        val incoming = crossfadeStandby ?: return
        crossfadeStandby = null
        crossfadeStandbyMediaId = null
        crossfadeStandbyArmed = false
        // The standby holds only the next item. The items before it go in front and those after it
        // go behind, so every index matches the old player and the next item keeps nextIndex.
        incoming.addMediaItems(0, (0 until nextIndex).map(old::getMediaItemAt))
        incoming.addMediaItems((nextIndex + 1 until old.mediaItemCount).map(old::getMediaItemAt))
        incoming.repeatMode = old.repeatMode
        if (old.shuffleModeEnabled) {
            // The old shuffle order is read off the timeline, starting from its first shuffled
            // index, and handed to the new player as an explicit order, so the shuffle continues
            // unchanged.
            val timeline = old.currentTimeline
            val order = generateSequence(timeline.getFirstWindowIndex(true).takeIf { it != C.INDEX_UNSET }) {
                timeline.getNextWindowIndex(it, Player.REPEAT_MODE_OFF, true).takeIf { next -> next != C.INDEX_UNSET }
            }.toList().toIntArray()
            incoming.setShuffleOrder(ShuffleOrder.DefaultShuffleOrder(order, SystemClock.elapsedRealtime()))
            incoming.shuffleModeEnabled = true
        }
        // The main listener moves over before play, so the incoming player's events drive the
        // state and the outgoing player no longer reports.
        old.removeListener(playerListener)
        incoming.addListener(playerListener)
        incoming.addAnalyticsListener(AudioFormatAnalyticsListener(true, this, incoming, audioEffectsEngine))
        incoming.setHandleAudioBecomingNoisy(true)
        outgoingPlayer = old
        activePlayer = incoming
        audioEffectsEngine.attach(incoming.audioSessionId)
        incoming.play()
        // The transition is reported by hand, because the standby never transitioned by itself;
        // the AUTO reason marks it as a natural advance.
        playerListener.onMediaItemTransition(incoming.currentMediaItem, Player.MEDIA_ITEM_TRANSITION_REASON_AUTO)
        refresh(incoming)
        // Example: a 5000 ms runway gives 100 steps of 50 ms. Any runway is split into 1 to 200
        // steps.
        val steps = (runwayMs / CROSSFADE_STEP_MS).coerceIn(1L, 200L).toInt()
        crossfadeJob = scope.launch {
            for (step in 1..steps) {
                delay(runwayMs / steps)
                val fraction = step.toFloat() / steps
                // A linear ramp: at step k the new player is at k/steps and the old one at the
                // remainder.
                incoming.volume = fraction
                old.volume = 1f - fraction
            }
            // After the last step, cancelCrossfade releases the old player and sets the active one
            // to full volume.
            cancelCrossfade()
        }
    }

    // Release errors are ignored. The player's sinks leave audioSinks, so later route updates no
    // longer reach them.
    private fun releasePlayer(player: ExoPlayer) {
        runCatching { player.release() }
        playerSinks.remove(player)?.let(audioSinks::removeAll)
    }

    // Stops and releases the fading player, drops any standby, and restores the active player to
    // full volume. With no fade running, it only drops a standby and resets the volume.
    internal fun cancelCrossfade() {
        crossfadeJob?.cancel()
        crossfadeJob = null
        outgoingPlayer?.let { runCatching { it.stop() }; releasePlayer(it) }
        outgoingPlayer = null
        releaseCrossfadeStandby()
        if (playerDelegate.isInitialized()) player.volume = 1f
    }

    // ------------------------------------------------------------------ output -------------

    internal fun dacRateFor(stream: ResolvedStream): Int? = stream.dacRateFor()

    // Converts the state's rate to Hz, so 44.1 kHz gives 44100. Failing that it uses the decoder's
    // rate when known, and otherwise returns null.
    internal fun currentSourceRateHz(): Int? =
        _state.value.samplingRateKHz?.let { (it * 1000).toInt() } ?: decodedSampleRateHz.takeIf { it > 0 }

    /** Routes to an attached USB DAC at [rateHz] when bit-perfect output is on and the DAC takes it. */
    internal fun applyDacRoutingFor(sampleRateHz: Int?, codec: String? = null) {
        // Routes only with bit-perfect on, a connected DAC, a known rate the DAC supports and a
        // codec that isn't spatial. Any unmet condition clears the route, and the sinks are
        // updated right after.
        val dac = usbDacMonitor.state.value
        routedDacDeviceId = if (bitPerfectEnabled && dac.connected && sampleRateHz != null && !isSpatialAudioCodec(codec) && dac.supportsRate(sampleRateHz)) dac.deviceId else null
        updateBitPerfectState()
    }

    internal fun recomputeUsbExclusivePref() {
        usbExclusivePrefEnabled = bitPerfectEnabled && usbExclusiveRawPref
    }

    /** Asks for access to the attached USB DAC, unless it is granted already or the user blocked it. */
    internal fun maybeRequestUsbPermission() {
        // The broadcast intent is immutable and limited to this package, and the answer to the
        // request arrives as ACTION_USB_PERMISSION.
        val dac = exclusiveUsbOutput.findDac() ?: return
        if (exclusiveUsbOutput.hasPermission(dac) || exclusiveUsbOutput.isBlocked(dac)) return
        val usb = appContext.getSystemService(UsbManager::class.java) ?: return
        val intent = PendingIntent.getBroadcast(
            appContext, 0, Intent(ACTION_USB_PERMISSION).setPackage(appContext.packageName), PendingIntent.FLAG_IMMUTABLE,
        )
        runCatching { usb.requestPermission(dac, intent) }
    }

    // Needs a routed DAC as well as both switches.
    internal fun exclusiveUsbWanted(): Boolean = bitPerfectEnabled && usbExclusivePrefEnabled && routedDacDeviceId != null

    internal fun internalDirectWanted(): Boolean =
        bitPerfectEnabled && internalDirectPrefEnabled && internalDirectOutput.availability.value.reason == InternalDirectReason.AVAILABLE

    /**
     * Chooses where the effects run: the platform effects take over when the native engine can't
     * process (its library is absent) or system effects are chosen; a bit-perfect route gets none.
     */
    internal fun updateSignalPath() {
        // A failure while reaching the native engine counts as unavailable.
        val nativeProcessing = runCatching { nativeAudioEngine.get().isAvailable() }.getOrDefault(false)
        val bitPerfectRoute = exclusiveUsbWanted() || internalDirectWanted()
        audioEffectsEngine.setFallbackRequired(!bitPerfectRoute && (systemEffectsModePref || !nativeProcessing))
    }

    internal fun updateBitPerfectState() {
        // Sinks built earlier take the new route too (the renderers factory sets it only at build).
        val spatial = isSpatialAudioCodec(_state.value.audioCodec)
        // The routed DAC is looked up among the current outputs; a null device leaves the sinks
        // without a preferred device.
        val device = routedDacDeviceId?.let(::findOutputDevice)
        audioSinks.forEach { sink ->
            sink.setBitPerfectRequested(!spatial && bitPerfectEnabled)
            sink.syncExclusiveUsb(exclusiveUsbWanted())
            sink.syncInternalDirect(!spatial && internalDirectWanted())
            sink.setPreferredDevice(device)
        }
        // Bit-perfect output sends unscaled samples, so volume and speed are forced back to 1.
        if (playerDelegate.isInitialized() && bitPerfectEnabled) {
            if (player.volume != 1f) player.volume = 1f
            if (player.playbackParameters.speed != 1f) player.setPlaybackSpeed(1f)
        }
    }

    /** Reads a local file's codec, rate and bitrate and shows them while it is the current track. */
    internal suspend fun publishLocalTrackQuality(track: PlayableTrack) {
        val path = track.playbackUrl ?: return
        val format = runCatching {
            val extractor = MediaExtractor()
            try {
                if (path.startsWith("content://")) extractor.setDataSource(appContext, android.net.Uri.parse(path), null)
                else extractor.setDataSource(path.removePrefix("file://"))
                (0 until extractor.trackCount).map(extractor::getTrackFormat)
                    .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
            } finally {
                extractor.release()
            }
        }.getOrNull() ?: return
        val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
        // The codec is the last dash-separated part of the MIME subtype, uppercased: audio/mpeg
        // gives MP3, audio/flac gives FLAC, audio/mp4a-latm gives LATM and audio/raw gives RAW.
        val codec = mime.substringAfter("audio/").substringAfterLast('-').uppercase().let { if (it == "MPEG") "MP3" else it }
        val lossless = codec == "FLAC" || codec == "RAW" || codec == "ALAC"
        // The rate in Hz becomes kHz below, so 48000 gives 48.0. The bitrate in bit/s becomes
        // kbps, so 320000 gives 320.
        val rate = format.takeIf { it.containsKey(MediaFormat.KEY_SAMPLE_RATE) }?.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val bitrate = format.takeIf { it.containsKey(MediaFormat.KEY_BIT_RATE) }?.getInteger(MediaFormat.KEY_BIT_RATE)?.div(1000)
        withContext(Dispatchers.Main) {
            // The result is dropped if another track became current while the file was being read.
            if (_state.value.current?.playbackUrl != path) return@withContext
            _state.update {
                it.copy(audioCodec = codec, isLossless = lossless, bitrateKbps = bitrate, samplingRateKHz = rate?.div(1000.0), quality = codec)
            }
        }
    }

    /** Reads a local track's duration when its item did not carry one. */
    internal suspend fun loadPlaybackUrl(track: PlayableTrack) {
        if (track.durationMs != null) return
        val path = track.playbackUrl ?: return
        val duration = runCatching {
            MediaMetadataRetriever().use { r ->
                if (path.startsWith("content://")) r.setDataSource(appContext, android.net.Uri.parse(path)) else r.setDataSource(path.removePrefix("file://"))
                r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            }
        }.getOrNull() ?: return
        // The duration is written only if the track is still current and no positive duration is
        // known yet.
        withContext(Dispatchers.Main) { _state.update { if (it.current?.playbackUrl == path && it.durationMs <= 0) it.copy(durationMs = duration) else it } }
    }

    internal fun requestMediaAudioFocus() {
        val manager = audioManager ?: return
        // Only a permanent loss of focus pauses playback; transient losses are not handled here.
        val request = focusRequest ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC).build())
            .setOnAudioFocusChangeListener { change ->
                if (change == AudioManager.AUDIOFOCUS_LOSS && playerDelegate.isInitialized()) player.pause()
            }
            .build().also { focusRequest = it }
        manager.requestAudioFocus(request)
    }

    internal fun abandonMediaAudioFocus() {
        focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
    }

    // ------------------------------------------------------------------ history ------------

    /** Counts the listen of the item that just ended into the play stats. */
    internal fun recordHistory(mediaId: String?) {
        // With a media id, only the item being timed is counted; with null, whatever is being
        // timed counts. Clearing listenTrack before the launch keeps a later skip from reporting
        // the same listen again.
        val track = listenTrack?.takeIf { mediaId == null || listenMediaId == mediaId } ?: return
        val playedMs = (SystemClock.elapsedRealtime() - listenStartMs).coerceAtLeast(0L)
        listenTrack = null
        applicationScope.launch(Dispatchers.IO) {
            songPlayStatsRepository.get().recordListen(track.title, track.artist, playedMs, skipped = false, videoId = track.videoId, artworkUrl = track.artworkUrl)
        }
    }

    /** Starts timing the new item; a user skip of the previous one is counted as a skip. */
    internal fun recordLocalListenSignal(reason: Int) {
        // A seek transition means the user moved on, so the old item is reported as a skip. A
        // natural end is recorded by recordHistory before this runs.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) recordSkip()
        listenTrack = player.currentMediaItem?.toPlayableTrack()
        listenMediaId = player.currentMediaItem?.mediaId
        listenStartMs = SystemClock.elapsedRealtime()
    }

    private fun recordSkip() {
        val track = listenTrack ?: return
        val playedMs = (SystemClock.elapsedRealtime() - listenStartMs).coerceAtLeast(0L)
        listenTrack = null
        applicationScope.launch(Dispatchers.IO) {
            songPlayStatsRepository.get().recordListen(track.title, track.artist, playedMs, skipped = true, videoId = track.videoId)
        }
    }

    /** Saves the playing episode's position (or that it was finished). */
    internal fun checkpointPodcastProgress(completed: Boolean) {
        if (!playerDelegate.isInitialized()) return
        // Only podcast episodes with a video id are saved. Position and duration are read now, on
        // the calling thread, and saved on IO.
        val track = player.currentMediaItem?.toPlayableTrack() ?: return
        if (track.mediaType != MediaType.PODCAST_EPISODE) return
        val videoId = track.videoId ?: return
        val position = player.currentPosition
        val duration = effectiveDuration(player.duration, player, track.durationMs ?: 0L)
        applicationScope.launch(Dispatchers.IO) {
            podcastProgressStore.save(videoId, track.showId.orEmpty(), position, duration, completed)
        }
    }

    // ------------------------------------------------------------------ logging ------------

    internal fun logStreamEvent(event: String, stream: ResolvedStream, bufferedPositionMs: Int, httpStatus: Int? = null, error: Throwable? = null) {
        // One line per stream event, with the HTTP status and error message added only when they
        // are given.
        Log.i(TAG, "[$event] key=${stream.cacheKey} codec=${stream.audioCodec} lossless=${stream.isLossless} at=$bufferedPositionMs" +
            (httpStatus?.let { " http=$it" } ?: "") + (error?.let { " error=${it.message}" } ?: ""))
    }

    internal fun logResolutionFailure(track: PlayableTrack, event: String, attempt: Int, failure: Throwable?) {
        Log.w(TAG, "[$event] '${track.title}' by ${track.artist} attempt=$attempt: ${failure?.message}")
    }

    // Timings are in milliseconds. ACTION_USB_PERMISSION is the broadcast action that
    // maybeRequestUsbPermission asks the system to send.
    private companion object {
        const val TAG = "MusicPlayer"
        const val AUDITION_TIMEOUT_MS = 8_000L
        const val CROSSFADE_TICK_MS = 250L
        const val CROSSFADE_STEP_MS = 50L
        const val CROSSFADE_ARM_LEAD_MS = 8_000L
        const val CROSSFADE_REFRESH_LEAD_MS = 15_000L
        const val UNAVAILABLE_SKIP_DELAY_MS = 1_500L
        const val ACTION_USB_PERMISSION = "com.garvinor.app.USB_PERMISSION"
    }
}
