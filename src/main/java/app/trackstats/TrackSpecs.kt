/*
 * Immutable snapshot of a track's metadata, download state and scrobble stats, where text fields
 * start as placeholder strings and counts start at zero.
 */
package app.trackstats

import com.garvinor.app.data.local.db.DownloadedTrackEntity

/**
 * Values are updated by copy(); isScrobbleStatsLoaded marks when the zero play and listener counts
 * are real rather than defaults.
 */
data class TrackSpecs(
    val title: String,
    val artist: String,
    val album: String?,
    val artworkUrl: String?,
    val qualityBadge: String = "Resolving...",
    val audioCodec: String = "Detecting...",
    val bitDepthSampleRate: String = "Analyzing...",
    val provider: String = "Qobuz / YouTube",
    val isQobuz: Boolean = false,
    val durationText: String = "--:--",
    val downloadedEntity: DownloadedTrackEntity? = null,
    val isDownloading: Boolean = false,
    // Scrobble stats
    val userPlayCount: Long = 0L,
    val globalPlayCount: Long = 0L,
    val listenersCount: Long = 0L,
    val lastPlayedText: String? = null,
    val isLoved: Boolean = false,
    val isScrobbleStatsLoaded: Boolean = false
)
