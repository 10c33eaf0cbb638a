package com.garvinor.app.playback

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
 * Decoder lookup failures produce an empty list instead of an exception. sortedBy is stable, so
 * within each priority the default order is kept.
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
        // Absolute filesystem paths go through File so the URI gets a file scheme; anything else
        // is parsed as a URI as it is.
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

    val mediaItem = MediaItem.Builder()
        .setMediaId(mediaIdKey())
        .setUri(streamUri)
    (resolved?.mimeType ?: playbackMimeType)
        ?.takeIf(String::isNotBlank)
        ?.let(mediaItem::setMimeType)
    if (resolved != null) {
        // The resolved cache key overrides the URI as the cache identity.
        mediaItem.setCustomCacheKey(resolved.cacheKey)
        resolved.segmentedDrm
            ?.let { SegmentedDashBridge.drmConfigurationFor(it) }
            ?.let(mediaItem::setDrmConfiguration)
    }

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
                internalTrackId?.takeIf(String::isNotBlank)?.let { id ->
                    putString("internalTrackId", id)
                }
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
 * Key precedence is playbackUrl, then videoId, then a lowercased artist|title query, for example
 * "query:daft punk|one more time". toPlayableTrack() relies on the "local:" and "query:" prefixes
 * to tell these apart, so they must stay in step.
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
    // Second check catches tracks whose playbackUrl does not begin with a local prefix;
    // mediaIdKey() yields "local:" for any non-blank playbackUrl, so any such track that is not a
    // tidal_mpd or segdrm_mpd manifest counts as local.
    mediaIdKey().startsWith("local:") &&
        !mediaIdKey().contains("tidal_mpd") &&
        !mediaIdKey().contains("segdrm_mpd") -> true
    else -> false
}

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

fun GeneratedTrack.toPlayableTrack(): PlayableTrack {
    if (url.isLocalAudioPath()) {
        return PlayableTrack(
            title = name,
            artist = artist,
            album = album,
            artworkUrl = artworkUrl,
            playbackUrl = url,
            playbackMimeType = LocalAudioFormats.mimeFor(url),
        )
    }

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
 * Prefers the resolved playback identity's cache key so that one stream reached through different
 * ids gets a single queue key.
 */
internal fun PlayableTrack.queueKey(): String =
    (playbackIdentity()?.cacheKey ?: mediaIdKey())

private fun audioDecoderPriority(name: String): Int {
    val normalized = name.lowercase(Locale.ROOT)
    // Lower values sort first, so only the relative order of 0 and 1 matters.
    return when {
        // Samsung/Exynos decoders are ordered after all other decoders.
        "sec." in normalized || "exynos" in normalized -> 1
        else -> 0
    }
}

private val SEARCH_TITLE_VARIANT = Regex(
    pattern =
        "\\s*[\\[(][^)\\]]*\\b(?:official|video|audio|lyrics?|cover|karaoke|" +
            "remaster(?:ed)?|live|version|edit|mix|slowed|reverb)[^)\\]]*[])]",
    option = RegexOption.IGNORE_CASE
)

private val SEARCH_TITLE_NON_CHARACTER = Regex("[^\\p{L}\\p{N}]+")

/**
 * Strips bracketed variant tags and then all non-letter, non-digit characters. For example, "Song
 * (Official Video)" becomes "song".
 */
internal fun PlayableTrack.searchQueueTitleKey(): String =
    title.lowercase(Locale.ROOT)
        .replace(SEARCH_TITLE_VARIANT, " ")
        .replace(SEARCH_TITLE_NON_CHARACTER, "")
