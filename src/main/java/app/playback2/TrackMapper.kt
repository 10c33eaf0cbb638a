/*
 * Converts between PlayableTrack, GeneratedTrack and Media3 MediaItem, and derives string keys
 * that identify a track. toMediaItem stores sourceKey as the media ID, and fromMediaItem reads
 * that ID back. The "local:" and "query:" prefixes written by sourceKey are the same ones
 * fromMediaItem treats as non-video IDs, so a mapped item round-trips without becoming a bogus
 * videoId. The regex fields and the codec check are standalone helpers.
 */
package app.playback2

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.garvinor.app.data.generate.GeneratedTrack
import app.recommendation.TrackConverter
import com.garvinor.app.playback.PlayableTrack
import java.io.File

object TrackMapper {
    // Bracketed title annotations such as "(Official Video)" or "[Live]"
    val titleNoisePattern = Regex(
        """\s*[\[(][^)\]]*\b(?:official|video|audio|lyrics?|cover|karaoke|remaster(?:ed)?|live|version|edit|mix|slowed|reverb)[^)\]]*[])]""",
        RegexOption.IGNORE_CASE
    )
    /**
     * Matches each run of characters that are neither letters nor digits in any script.
     */
    val nonAlnumPattern = Regex("[^\\p{L}\\p{N}]+")
    /**
     * Returns 1 when the lowercased codec name contains "sec." or "exynos", else 0; e.g.
     * "OMX.Exynos.AAC" gives 1.
     */
    fun needsCodecWorkaround(codec: String): Int {
        val cl = codec.lowercase()
        return if ("sec." in cl || "exynos" in cl) 1 else 0
    }

    /**
     * Title comes first here, e.g. "Song|Band" becomes "song|band", whereas sourceKey's query form
     * puts the artist first.
     */
    fun normalizedTrackKey(track: PlayableTrack): String =
        "${track.title}|${track.artist}".lowercase()

    fun fromVideo(track: GeneratedTrack): PlayableTrack {
        val videoId = TrackConverter.videoIdOf(track)
        val artworkUrl = track.artworkUrl
            ?: videoId?.let { "https://i.ytimg.com/vi/$it/hqdefault.jpg" }
        return PlayableTrack(
            title = track.title,
            artist = track.artist,
            album = track.album,
            artworkUrl = artworkUrl,
            videoId = videoId
        )
    }

    fun fromMediaItem(mediaItem: MediaItem): PlayableTrack {
        val mediaId = mediaItem.mediaId
        val localPlaybackUrl = mediaItem.localConfiguration
            ?.uri
            ?.toString()
            ?.takeIf { scheme ->
                scheme.startsWith("content://") ||
                    scheme.startsWith("file://") ||
                    mediaId.startsWith("local:")
            }
        val metadata = mediaItem.mediaMetadata
        // Blank or missing metadata falls back to placeholder text, so title and artist are never
        // empty.
        val title = metadata.title?.toString().orEmpty().ifBlank { "Unknown track" }
        val artist = metadata.artist?.toString().orEmpty().ifBlank { "Unknown artist" }
        // The media ID is taken as the video ID only when sourceKey did not build it from a local
        // URL or a search query.
        return PlayableTrack(
            title = title,
            artist = artist,
            album = metadata.albumTitle?.toString(),
            artworkUrl = metadata.artworkUri?.toString(),
            videoId = mediaId
                .takeUnless { it.startsWith("query:") || it.startsWith("local:") },
            playbackUrl = localPlaybackUrl,
            playbackMimeType = mediaItem.localConfiguration?.mimeType
        )
    }

    fun toMediaItem(track: PlayableTrack, resolved: ResolvedStream? = null): MediaItem {
        // URI priority is the resolved URL first, then the track's own playback URL, then a custom
        // lastwave URI built from the video ID or, failing that, from title and artist.
        val playbackUri = resolved?.url
            ?.let { Uri.parse(it) }
            ?: track.playbackUrl
                ?.takeIf { it.isNotBlank() }
                ?.let { url ->
                    if (url.startsWith("/")) Uri.fromFile(File(url))
                    else Uri.parse(url)
                }
            ?: if (!track.videoId.isNullOrBlank()) {
                Uri.Builder().scheme("lastwave").authority("youtube").appendPath(track.videoId)
                    .appendQueryParameter("title", track.title)
                    .appendQueryParameter("artist", track.artist)
                    .build()
            } else {
                // With no video ID, only title and artist identify the track.
                Uri.Builder().scheme("lastwave").authority("search")
                    .appendQueryParameter("title", track.title)
                    .appendQueryParameter("artist", track.artist)
                    .build()
            }
        // A blank MIME type becomes null, and the custom cache key is set only when a resolved
        // stream is given.
        return MediaItem.Builder()
            .setMediaId(sourceKey(track))
            .setUri(playbackUri)
            .setMimeType((resolved?.mimeType ?: track.playbackMimeType)?.takeIf(String::isNotBlank))
            .setCustomCacheKey(resolved?.cacheKey)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(track.title)
                    .setArtist(track.artist)
                    .setAlbumTitle(track.album)
                    .setArtworkUri(track.artworkUrl?.takeIf(String::isNotBlank)?.let(Uri::parse))
                    .setIsPlayable(true)
                    .build()
            )
            .build()
    }

    /**
     * Precedence is a non-blank playback URL, then a non-blank video ID, then a lowercased query;
     * e.g. artist "ABBA", title "Waterloo" with neither gives "query:abba|waterloo".
     */
    fun sourceKey(track: PlayableTrack): String {
        val localUri = track.playbackUrl?.takeIf(String::isNotBlank)
        return when {
            localUri != null -> "local:$localUri"
            !track.videoId.isNullOrBlank() -> track.videoId
            else -> "query:${track.artist.lowercase()}|${track.title.lowercase()}"
        }
    }

}
