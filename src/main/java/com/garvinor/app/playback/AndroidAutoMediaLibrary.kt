package com.garvinor.app.playback

import android.content.Context
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.garvinor.app.R
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.search.SearchRepository
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.toGeneratedTrack
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * The browse tree and search that Android Auto (and any other media browser) sees through the
 * playback service: the play queue, the saved and YouTube Music library playlists, and the
 * downloads. Media ids name where an item came from, so a chosen item is played with its whole
 * list as the queue ([selection]).
 */
@Singleton
class AndroidAutoMediaLibrary @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playlistRepository: PlaylistRepository,
    private val ytMusicLibraryManager: YtMusicLibraryManager,
    private val downloadedTrackDao: DownloadedTrackDao,
    private val searchRepository: SearchRepository,
) {
    /** A queue for the player: its tracks, where to start, and the label the player shows. */
    data class Selection(val tracks: List<PlayableTrack>, val startIndex: Int, val sourceLabel: String)

    /** The last search, so that a chosen result is played with the other results behind it. */
    @Volatile
    private var lastSearch: Pair<String, List<PlayableTrack>> = "" to emptyList()

    /** The category whose children changed: playlists on a local edit or a library refresh, downloads on a new file. */
    val changes: Flow<String> = merge(
        playlistRepository.changes.map { PLAYLISTS },
        ytMusicLibraryManager.playlists.drop(1).map { PLAYLISTS },
        downloadedTrackDao.observeCount().drop(1).map { DOWNLOADS },
    )

    fun root(): MediaItem = browsable(ROOT, context.getString(R.string.app_name))

    /** The children of [parentId]; null for an id this library does not know. */
    suspend fun children(parentId: String, queue: List<PlayableTrack>): List<MediaItem>? = when {
        parentId == ROOT -> listOf(
            browsable(QUEUE, "Now playing"),
            browsable(PLAYLISTS, "Playlists"),
            browsable(DOWNLOADS, "Downloads"),
        )
        parentId == QUEUE -> queue.mapIndexed { index, track -> playable("$QUEUE$SEPARATOR$index", track) }
        parentId == PLAYLISTS -> playlists().map { playlist ->
            browsable(
                "$PLAYLIST$SEPARATOR${playlist.id}",
                playlist.title,
                playlist.subtitle,
                playlist.customCoverUri ?: playlist.remoteArtworkUrl ?: playlist.tracks.firstNotNullOfOrNull { it.artworkUrl },
            )
        }
        parentId == DOWNLOADS -> downloadedTrackDao.getAll().map { playable("$DOWNLOADS$SEPARATOR${it.id}", it.toPlayableTrack()) }
        parentId.startsWith("$PLAYLIST$SEPARATOR") -> {
            val id = parentId.substringAfter(SEPARATOR).toLongOrNull()
            id?.let { playlistTracks(it) }?.mapIndexed { index, track -> playable("$parentId$SEPARATOR$index", track) }
        }
        else -> null
    }

    /** The item with [mediaId], browsable or playable; null when it no longer exists. */
    suspend fun item(mediaId: String, queue: List<PlayableTrack>): MediaItem? {
        if (mediaId == ROOT) return root()
        val parentId = when {
            mediaId.startsWith("$PLAYLIST$SEPARATOR") && mediaId.count { it == SEPARATOR } == 1 -> PLAYLISTS
            mediaId.contains(SEPARATOR) -> mediaId.substringBeforeLast(SEPARATOR)
            else -> ROOT
        }
        return children(parentId, queue)?.firstOrNull { it.mediaId == mediaId }
    }

    /**
     * What to play for a chosen [mediaId]: the list it belongs to, starting at it (a queue item,
     * a playlist track, a download or a search result); null when it is gone.
     */
    suspend fun selection(mediaId: String, queue: List<PlayableTrack>): Selection? {
        val kind = mediaId.substringBefore(SEPARATOR)
        val rest = mediaId.substringAfter(SEPARATOR, "")
        return when (kind) {
            QUEUE -> rest.toIntOrNull()?.takeIf { it in queue.indices }?.let { Selection(queue, it, "Queue") }
            PLAYLIST -> {
                val id = rest.substringBefore(SEPARATOR).toLongOrNull() ?: return null
                val index = rest.substringAfter(SEPARATOR, "0").toIntOrNull() ?: return null
                val tracks = playlistTracks(id)?.takeIf { index in it.indices } ?: return null
                Selection(tracks, index, playlistTitle(id) ?: "Playlist")
            }
            DOWNLOADS -> {
                val id = rest.toLongOrNull() ?: return null
                val downloads = downloadedTrackDao.getAll()
                val index = downloads.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: return null
                Selection(downloads.map { it.toPlayableTrack() }, index, "Downloads")
            }
            SEARCH -> {
                val (query, results) = lastSearch
                val index = rest.substringAfterLast(SEPARATOR).toIntOrNull()
                if (index == null || index !in results.indices || rest.substringBeforeLast(SEPARATOR) != query) return null
                Selection(results, index, "Search")
            }
            else -> null
        }
    }

    /** Tracks for a spoken or typed [query] (YouTube Music search), remembered for [selection]. */
    suspend fun search(query: String, limit: Int = SEARCH_LIMIT): List<PlayableTrack> {
        val clean = query.trim()
        if (clean.isEmpty()) return emptyList()
        val tracks = searchRepository.searchTracks(clean, limit).map { it.toGeneratedTrack().toPlayableTrack() }
        lastSearch = clean to tracks
        return tracks
    }

    /** The results of [search] as playable items. */
    suspend fun searchItems(query: String): List<MediaItem> {
        val clean = query.trim()
        val tracks = lastSearch.takeIf { it.first == clean }?.second ?: search(clean)
        return tracks.mapIndexed { index, track -> playable("$SEARCH$SEPARATOR$clean$SEPARATOR$index", track) }
    }

    /** Saved playlists, then the account's YouTube Music library rows (negative ids). */
    private suspend fun playlists(): List<SavedPlaylist> {
        val local = playlistRepository.getAll()
        val localIds = local.mapTo(HashSet()) { it.id }
        return local + ytMusicLibraryManager.playlists.value.filter { it.id !in localIds }
    }

    private suspend fun playlistTracks(id: Long): List<PlayableTrack>? {
        val playlist = if (id < 0) ytMusicLibraryManager.loadDetail(id) else playlistRepository.getPlaylist(id)
        return playlist?.tracks?.map { it.toPlayableTrack() }
    }

    private suspend fun playlistTitle(id: Long): String? =
        if (id < 0) ytMusicLibraryManager.playlists.value.firstOrNull { it.id == id }?.title
        else playlistRepository.getPlaylist(id)?.title

    private fun browsable(mediaId: String, title: String, subtitle: String? = null, artworkUrl: String? = null): MediaItem =
        MediaItem.Builder()
            .setMediaId(mediaId)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setArtworkUri(artworkUrl?.takeIf(String::isNotBlank)?.toUri())
                    .setIsBrowsable(true)
                    .setIsPlayable(false)
                    .setMediaType(if (mediaId.startsWith(PLAYLIST)) MediaMetadata.MEDIA_TYPE_PLAYLIST else MediaMetadata.MEDIA_TYPE_FOLDER_MIXED)
                    .build(),
            )
            .build()

    /** A playable row: the track's own metadata under a browse id. */
    private fun playable(mediaId: String, track: PlayableTrack): MediaItem {
        val item = track.withYoutubeArtwork().toMediaItem()
        return MediaItem.Builder()
            .setMediaId(mediaId)
            .setMediaMetadata(
                item.mediaMetadata.buildUpon()
                    .setIsBrowsable(false)
                    .setIsPlayable(true)
                    .setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC)
                    .build(),
            )
            .build()
    }

    private fun DownloadedTrackEntity.toPlayableTrack() = PlayableTrack(
        title = title,
        artist = artist,
        album = album.takeIf { it.isNotBlank() },
        artworkUrl = artworkUrl,
        playbackUrl = mediaStoreUri ?: filePath,
        durationMs = durationMs.takeIf { it > 0 },
    )

    companion object {
        const val ROOT = "root"
        const val QUEUE = "category:queue"
        const val PLAYLISTS = "category:playlists"
        const val DOWNLOADS = "category:downloads"
        const val PLAYLIST = "playlist"
        const val SEARCH = "search"
        const val SEPARATOR = '/'
        const val SEARCH_LIMIT = 30
    }
}
