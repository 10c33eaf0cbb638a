package com.garvinor.app.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.download.DownloadProgress
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.download.deleteAllDownloadedFiles
import com.garvinor.app.data.download.deleteDownloadedTrackFiles
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.network.NetworkMonitor
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.player.ActiveDownloadsFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Sort order for the artist list. */
enum class ArtistSortOption(val id: String, val label: String) {
    NAME_AZ("name_az", "Name (A-Z)"),
    NAME_ZA("name_za", "Name (Z-A)"),
    MOST_TRACKS("most_tracks", "Most Songs"),
    SIZE_DESC("size_desc", "File Size"),
    ;

    companion object {
        fun fromId(id: String?): ArtistSortOption = entries.firstOrNull { it.id == id } ?: NAME_AZ
    }
}

/** Sort order for the album list. */
enum class AlbumSortOption(val id: String, val label: String) {
    TITLE_AZ("title_az", "Title (A-Z)"),
    ARTIST_AZ("artist_az", "Artist (A-Z)"),
    RECENT("recent", "Recently Added"),
    SIZE_DESC("size_desc", "File Size"),
    ;

    companion object {
        fun fromId(id: String?): AlbumSortOption = entries.firstOrNull { it.id == id } ?: TITLE_AZ
    }
}

/** Downloaded tracks of one artist. */
data class DownloadedArtist(
    val name: String,
    val tracks: List<DownloadedTrackEntity>,
    val albumCount: Int,
    val artworkUrl: String?,
    val totalSizeBytes: Long,
)

/** Downloaded tracks of one album. */
data class DownloadedAlbum(
    val title: String,
    val artist: String,
    val tracks: List<DownloadedTrackEntity>,
    val artworkUrl: String?,
    val totalSizeBytes: Long,
    val totalDurationMs: Long,
)

/**
 * The downloads screen: downloaded songs, artists and albums (each in its stored sort order),
 * running downloads with cancel, storage totals, deleting, playing, and the download settings
 * shown there (lyrics, primary artist only).
 */
@HiltViewModel
class DownloadsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloadedTrackDao: DownloadedTrackDao,
    private val downloadManager: TrackDownloadManager,
    private val musicPlayer: MusicPlayer,
    internal val settingsPreferences: SettingsPreferences,
    private val networkMonitor: NetworkMonitor,
) : ViewModel() {

    internal val downloadedTracks: Flow<List<DownloadedTrackEntity>> = downloadedTrackDao.observeAll()

    private val primaryOnly: StateFlow<Boolean> = settingsPreferences.settings
        .map { it.primaryArtistOnly }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val songSort: StateFlow<SongSortOption> = DownloadsViewModelSongSortFlow(settingsPreferences.settings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SongSortOption.RECENT)
    val artistSort: StateFlow<ArtistSortOption> = DownloadsViewModelArtistSortFlow(settingsPreferences.settings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ArtistSortOption.NAME_AZ)
    val albumSort: StateFlow<AlbumSortOption> = DownloadsViewModelAlbumSortFlow(settingsPreferences.settings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AlbumSortOption.TITLE_AZ)

    val songs: StateFlow<List<DownloadedTrackEntity>> = combine(downloadedTracks, songSort) { tracks, sort ->
        when (sort) {
            SongSortOption.RECENT -> tracks.sortedWith(DownloadedAtDescendingComparator())
            SongSortOption.OLDEST -> tracks.sortedWith(DownloadedAtComparator())
            SongSortOption.TITLE_AZ -> tracks.sortedBy { it.title.lowercase() }
            SongSortOption.ARTIST_AZ -> tracks.sortedBy { displayArtist(it.artist).lowercase() }
            SongSortOption.SIZE_DESC -> tracks.sortedByDescending { it.fileSizeBytes }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val artists: StateFlow<List<DownloadedArtist>> = combine(downloadsFlow(downloadedTracks, this), artistSort) { list, sort ->
        when (sort) {
            ArtistSortOption.NAME_AZ -> list
            ArtistSortOption.NAME_ZA -> list.reversed()
            ArtistSortOption.MOST_TRACKS -> list.sortedByDescending { it.tracks.size }
            ArtistSortOption.SIZE_DESC -> list.sortedByDescending { it.totalSizeBytes }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val albums: StateFlow<List<DownloadedAlbum>> = combine(downloadedAlbums, albumSort) { list, sort ->
        when (sort) {
            AlbumSortOption.TITLE_AZ -> list
            AlbumSortOption.ARTIST_AZ -> list.sortedBy { it.artist.lowercase() }
            AlbumSortOption.RECENT -> list.sortedByDescending { album -> album.tracks.maxOfOrNull { it.downloadedAtMillis } ?: 0L }
            AlbumSortOption.SIZE_DESC -> list.sortedByDescending { it.totalSizeBytes }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Downloads that are still running. */
    val activeDownloads: StateFlow<List<DownloadProgress>> = ActiveDownloadsFlow(downloadManager.downloads)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val trackCount: StateFlow<Int> = downloadedTrackDao.observeCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val totalSizeBytes: StateFlow<Long> = downloadedTrackDao.observeTotalSize().map { it ?: 0L }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0L)

    val isOnline: StateFlow<Boolean> = networkMonitor.isOnlineFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), networkMonitor.isOnline())

    /** The artist a track is listed under: the lead artist when "primary artist only" is on. */
    internal fun displayArtist(artist: String): String {
        val name = artist.trim().ifBlank { UNKNOWN_ARTIST }
        return if (primaryOnly.value) LosslessMusicApi.primaryArtist(name).ifBlank { name } else name
    }

    /** Whether an album name groups tracks (blank and placeholder names do not). */
    internal fun isUsableAlbum(album: String): Boolean {
        val name = album.trim()
        return name.isNotEmpty() && !name.equals("Unknown album", ignoreCase = true) && !name.equals("Unknown", ignoreCase = true)
    }

    fun setSongSort(option: SongSortOption) {
        viewModelScope.launch { settingsPreferences.setDownloadSongSort(option.id) }
    }

    fun setArtistSort(option: ArtistSortOption) {
        viewModelScope.launch { settingsPreferences.setDownloadArtistSort(option.id) }
    }

    fun setAlbumSort(option: AlbumSortOption) {
        viewModelScope.launch { settingsPreferences.setDownloadAlbumSort(option.id) }
    }

    fun toggleDownloadLyrics(enabled: Boolean) {
        viewModelScope.launch { settingsPreferences.setDownloadLyrics(enabled) }
    }

    fun setPrimaryArtistOnly(enabled: Boolean) {
        viewModelScope.launch { settingsPreferences.setPrimaryArtistOnly(enabled) }
    }

    fun cancelDownload(key: String) = downloadManager.cancel(key)

    fun deleteTrack(track: DownloadedTrackEntity) {
        viewModelScope.launch { runDownloadAction({ downloadManager.deleteDownloadedTrackFiles(track) }, "delete ${track.title}") }
    }

    fun deleteTracks(tracks: List<DownloadedTrackEntity>) {
        viewModelScope.launch {
            tracks.forEach { track -> runDownloadAction({ downloadManager.deleteDownloadedTrackFiles(track) }, "delete ${track.title}") }
        }
    }

    fun deleteAll() {
        viewModelScope.launch { runDownloadAction({ downloadManager.deleteAllDownloadedFiles() }, "delete all downloads") }
    }

    /** Plays [tracks] from their files, starting at [startIndex]. */
    fun play(tracks: List<DownloadedTrackEntity>, startIndex: Int = 0, shuffled: Boolean = false) {
        if (tracks.isEmpty()) return
        musicPlayer.playQueue(
            tracks.map { it.toPlayableTrack() },
            startIndex = startIndex,
            sourceLabel = "Downloads",
            startShuffled = shuffled,
        )
    }

    private fun DownloadedTrackEntity.toPlayableTrack() = PlayableTrack(
        title = title,
        artist = artist,
        album = album.takeIf { it.isNotBlank() },
        artworkUrl = artworkUrl,
        playbackUrl = mediaStoreUri ?: filePath,
        durationMs = durationMs.takeIf { it > 0 },
    )

    private companion object {
        const val UNKNOWN_ARTIST = "Unknown artist"
    }
}
