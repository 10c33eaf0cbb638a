package com.garvinor.app.ui.playlist

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.download.DownloadProgress
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.generate.GenerationStatus
import com.garvinor.app.data.localmusic.LocalMusicLibrary
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.playlist.isYouTubeOnly
import com.garvinor.app.data.repository.AuthRepository
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import com.garvinor.app.ui.navigation.AppRouteNavigator
import com.garvinor.app.ui.navigation.Screen
import com.garvinor.app.util.FileExportHelper
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The nullable ids hold at most one target playlist each; null means no export sheet, delete
 * confirmation, regeneration or rename is active.
 */
data class PlaylistUiState(
    val isLoading: Boolean = true,
    val playlists: List<SavedPlaylist> = emptyList(),
    val sortMode: PlaylistSortMode = PlaylistSortMode.DATE_DESC,
    val newestId: Long? = null,
    val justSavedBannerVisible: Boolean = false,
    val exportSheetForPlaylistId: Long? = null,
    val deleteConfirmForPlaylistId: Long? = null,
    val regeneratingId: Long? = null,
    val message: String? = null,
    val deleteScrobbleAuthRequired: Boolean = false,
    val isGenerating: Boolean = false,
    val generatingMessage: String = "",
    val createDialogVisible: Boolean = false,
    val renamePlaylistId: Long? = null,
    val detailPlaylist: SavedPlaylist? = null,
    val isDetailLoading: Boolean = false,
)

/**
 * The playlists tab and the playlist page: saved playlists (negative ids are the YouTube Music
 * library's rows), create, rename, pin, delete, track edits, regenerate, export, download and the
 * YouTube Music sync selection.
 */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    internal val playlistRepository: PlaylistRepository,
    internal val generateRepository: GenerateRepository,
    internal val artworkRepository: ArtworkRepository,
    internal val authRepository: AuthRepository,
    private val fileExportHelper: FileExportHelper,
    generationStatus: GenerationStatus,
    exportEvents: PlaylistExportEvents,
    internal val ytMusicPreferences: YtMusicPreferences,
    internal val ytMusicSyncManager: YtMusicSyncManager,
    internal val ytMusicLibraryManager: YtMusicLibraryManager,
    private val trackDownloadManager: TrackDownloadManager,
    internal val innerTubeApi: InnerTubeMusicApi,
    private val routeNavigator: AppRouteNavigator,
    internal val localMusicLibrary: LocalMusicLibrary,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(PlaylistUiState())
    val uiState: StateFlow<PlaylistUiState> = _uiState.asStateFlow()

    /** Local playlist ids chosen for the YouTube Music sync; null while none was chosen (all are). */
    val syncedPlaylistIds: StateFlow<Set<Long>?> = ytMusicPreferences.syncedPlaylistIds
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Whether the YouTube Music playlist sync is on. */
    val syncEnabled: StateFlow<Boolean> = ytMusicPreferences.syncEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Running and finished downloads, by track key. */
    val activeDownloads: StateFlow<Map<String, DownloadProgress>> = trackDownloadManager.downloads

    init {
        load()
        viewModelScope.launch { playlistRepository.changes.collect(ReloadCollector(this@PlaylistViewModel)) }
        viewModelScope.launch { ytMusicLibraryManager.playlists.collect(PlaylistListCollector(this@PlaylistViewModel)) }
        viewModelScope.launch { exportEvents.failures.collect(MessageCollector(this@PlaylistViewModel)) }
        viewModelScope.launch {
            generationStatus.state.collect(GenerationProgressCollector(this@PlaylistViewModel, Ref.BooleanRef()))
        }
    }

    /**
     * Reloads the local playlists (the YouTube Music rows already listed stay); [newestId] marks a
     * playlist just saved and shows the banner.
     */
    fun load(newestId: Long? = null) {
        viewModelScope.launch {
            val local = try {
                playlistRepository.getAll()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Error loading playlists", e)
                _uiState.update { it.copy(isLoading = false) }
                return@launch
            }
            _uiState.update { state ->
                val remote = state.playlists.filter { it.isYouTubeOnly() }
                val detail = state.detailPlaylist
                state.copy(
                    isLoading = false,
                    playlists = sortPlaylists(local + remote, state.sortMode),
                    newestId = newestId ?: state.newestId,
                    justSavedBannerVisible = newestId != null || state.justSavedBannerVisible,
                    detailPlaylist = if (detail != null && detail.id >= 0) local.firstOrNull { it.id == detail.id } ?: detail else detail,
                )
            }
        }
    }

    /** [list] in [mode]'s order; a pinned Liked Songs leads, then pinned playlists. */
    internal fun sortPlaylists(list: List<SavedPlaylist>, mode: PlaylistSortMode): List<SavedPlaylist> {
        val comparator: Comparator<SavedPlaylist> = when (mode) {
            PlaylistSortMode.DATE_DESC ->
                SortPlaylistsThenByDescending2<SavedPlaylist>(SortPlaylistsThenByDescending1<SavedPlaylist>(SortPlaylistsCompareByDescending2<SavedPlaylist>()))
            PlaylistSortMode.DATE_ASC ->
                SortPlaylistsThenBy1<SavedPlaylist>(SortPlaylistsThenByDescending3<SavedPlaylist>(SortPlaylistsCompareByDescending3<SavedPlaylist>()))
            PlaylistSortMode.NAME ->
                SortPlaylistsThenBy2<SavedPlaylist>(SortPlaylistsThenByDescending4<SavedPlaylist>(SortPlaylistsCompareByDescending4<SavedPlaylist>()))
            PlaylistSortMode.TRACK_COUNT ->
                SortPlaylistsThenByDescending6<SavedPlaylist>(SortPlaylistsThenByDescending5<SavedPlaylist>(LikedPinnedComparator()))
        }
        return list.sortedWith(comparator)
    }

    fun setSortMode(mode: PlaylistSortMode) {
        _uiState.update { it.copy(sortMode = mode, playlists = sortPlaylists(it.playlists, mode)) }
    }

    /** Opens a playlist: local ones from the database, YouTube Music ones from the library manager. */
    fun loadDetail(playlistId: Long) {
        _uiState.update { state ->
            state.copy(
                isDetailLoading = true,
                detailPlaylist = state.detailPlaylist?.takeIf { it.id == playlistId }
                    ?: state.playlists.firstOrNull { it.id == playlistId },
            )
        }
        viewModelScope.launch {
            val loaded = try {
                if (playlistId < 0) ytMusicLibraryManager.loadDetail(playlistId) else playlistRepository.getPlaylist(playlistId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Error loading playlist $playlistId", e)
                null
            }
            _uiState.update { state ->
                state.copy(
                    isDetailLoading = false,
                    detailPlaylist = loaded ?: state.detailPlaylist?.takeIf { it.id == playlistId },
                    message = if (loaded == null && state.detailPlaylist?.id != playlistId) "Playlist could not be loaded" else state.message,
                )
            }
            if (loaded != null) ArtworkPrewarmTask(loaded, this@PlaylistViewModel).run()
        }
    }

    fun openCreateDialog() = _uiState.update { it.copy(createDialogVisible = true) }

    fun dismissCreateDialog() = _uiState.update { it.copy(createDialogVisible = false) }

    /** Creates an empty playlist named [name]; a blank name is refused and the dialog stays open. */
    fun createPlaylist(name: String) {
        val title = name.trim()
        if (title.isEmpty()) return
        viewModelScope.launch {
            val saved = playlistRepository.savePlaylist(title, "", "custom", emptyList(), null)
            _uiState.update { it.copy(createDialogVisible = false, message = "Playlist created") }
            load(saved.id)
        }
    }

    fun requestRename(playlistId: Long) = _uiState.update { it.copy(renamePlaylistId = playlistId) }

    fun dismissRename() = _uiState.update { it.copy(renamePlaylistId = null) }

    /** Renames a local playlist; the repository keeps the old name when [newName] is blank. */
    fun renamePlaylist(playlistId: Long, newName: String) {
        viewModelScope.launch {
            playlistRepository.renamePlaylist(newName, playlistId)
            _uiState.update { it.copy(message = "Playlist renamed", renamePlaylistId = null) }
            load()
        }
    }

    fun requestDelete(playlistId: Long) = _uiState.update { it.copy(deleteConfirmForPlaylistId = playlistId) }

    fun dismissDeleteConfirm() = _uiState.update { it.copy(deleteConfirmForPlaylistId = null) }

    /** Deletes the playlist whose deletion was requested (its YouTube Music copy too). */
    fun confirmDelete() {
        val id = _uiState.value.deleteConfirmForPlaylistId ?: return
        _uiState.update { it.copy(deleteConfirmForPlaylistId = null, message = "Playlist deleted") }
        deleteMultiple(setOf(id))
    }

    /** Deletes the playlists (and their YouTube Music copies); their rows leave the list at once. */
    fun deleteMultiple(ids: Set<Long>) {
        viewModelScope.launch {
            DeleteMultipleAction(ids, this@PlaylistViewModel).run()
            _uiState.update { state ->
                state.copy(
                    playlists = state.playlists.filterNot { it.id in ids },
                    detailPlaylist = state.detailPlaylist?.takeIf { it.id !in ids },
                )
            }
        }
    }

    fun dismissDeleteScrobbleAuthRequired() = _uiState.update { it.copy(deleteScrobbleAuthRequired = false) }

    fun dismissJustSavedBanner() = _uiState.update { it.copy(justSavedBannerVisible = false) }

    fun clearMessage() = _uiState.update { it.copy(message = null) }

    fun togglePinned(playlistId: Long) {
        val playlist = _uiState.value.playlists.firstOrNull { it.id == playlistId }
            ?: _uiState.value.detailPlaylist?.takeIf { it.id == playlistId } ?: return
        viewModelScope.launch { togglePinnedInViewModel(playlist, playlistId) }
    }

    /**
     * Moves a track while it is dragged: the open playlist changes at once, the write follows in
     * call order (the repository serialises its writes).
     */
    fun moveTrack(playlistId: Long, from: Int, to: Int) {
        _uiState.update { state ->
            val detail = state.detailPlaylist?.takeIf { it.id == playlistId } ?: return@update state
            if (from !in detail.tracks.indices) return@update state
            val tracks = detail.tracks.toMutableList()
            tracks.add(to.coerceIn(0, tracks.size - 1), tracks.removeAt(from))
            state.copy(detailPlaylist = detail.copy(tracks = tracks))
        }
        if (playlistId >= 0) viewModelScope.launch { playlistRepository.moveTrack(playlistId, from, to) }
    }

    fun removeTrack(playlistId: Long, index: Int) {
        val before = _uiState.value.detailPlaylist?.takeIf { it.id == playlistId }
            ?: _uiState.value.playlists.firstOrNull { it.id == playlistId }
        viewModelScope.launch { RemoveTrackAction(playlistId, this@PlaylistViewModel, index, before).run() }
    }

    /** Copies a YouTube Music playlist into a local one. */
    fun makeLocal(playlistId: Long) {
        viewModelScope.launch {
            val saved = runCatching { ytMusicLibraryManager.makeLocal(playlistId) }
                .onFailure { if (it is CancellationException) throw it }.getOrNull()
            _uiState.update {
                it.copy(message = if (saved != null) "${saved.title} is now available locally" else "Couldn't make playlist local")
            }
            if (saved != null) load(saved.id)
        }
    }

    /**
     * A new mix built from the playlist (its tracks, or its mode when it holds none), saved as
     * "<title> Mix"; [onDone] gets the new playlist's id.
     */
    fun regenerate(playlistId: Long, onDone: ((Long) -> Unit)? = null) {
        if (_uiState.value.regeneratingId != null) return
        _uiState.update { it.copy(regeneratingId = playlistId) }
        viewModelScope.launch {
            try {
                val source = _uiState.value.playlists.firstOrNull { it.id == playlistId }
                    ?: _uiState.value.detailPlaylist?.takeIf { it.id == playlistId }
                    ?: playlistRepository.getPlaylist(playlistId)
                if (source == null) {
                    _uiState.update { it.copy(message = "Playlist could not be loaded") }
                    return@launch
                }
                val count = (30..35).random()
                val tracks = if (source.tracks.isNotEmpty()) {
                    generateRepository.fetchTasteMix(source.tracks, count)
                } else when (source.mode) {
                    "recommendations" -> generateRepository.generateRecommendations(count)
                    "recent" -> generateRepository.generateRecent(count)
                    "top", "library" -> generateRepository.generateTopTracks(count)
                    else -> generateRepository.fetchMix(count)
                }
                check(tracks.isNotEmpty()) { "No tracks found to mix for this playlist." }
                val taken = _uiState.value.playlists.map { it.title }.toSet()
                val baseTitle = if (source.title.endsWith(" Mix", ignoreCase = true)) source.title else "${source.title} Mix"
                var title = baseTitle
                var suffix = 2
                while (title in taken) title = "$baseTitle ${suffix++}"
                val saved = playlistRepository.saveGenerated(title, "Inspired by ${source.title}", source.mode, tracks)
                _uiState.update { it.copy(message = "Created \"$title\" (${tracks.size} tracks)") }
                load(saved.id)
                onDone?.invoke(saved.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(message = e.message ?: "Couldn't regenerate playlist") }
            } finally {
                _uiState.update { if (it.regeneratingId == playlistId) it.copy(regeneratingId = null) else it }
            }
        }
    }

    /** Sets the playlist's own cover image; null goes back to the automatic one. */
    fun setCustomCover(playlistId: Long, uri: String?) {
        viewModelScope.launch {
            playlistRepository.setCustomCover(playlistId, uri)
            load()
        }
    }

    fun openExportSheet(playlistId: Long) = _uiState.update { it.copy(exportSheetForPlaylistId = playlistId) }

    fun dismissExportSheet() = _uiState.update { it.copy(exportSheetForPlaylistId = null) }

    /** Writes the playlist as a CSV or M3U file into Downloads/LastWave. */
    fun exportPlaylist(playlistId: Long, format: ExportFormat) {
        _uiState.update { it.copy(exportSheetForPlaylistId = null) }
        viewModelScope.launch {
            val playlist = playlistFor(playlistId)
            if (playlist == null) {
                _uiState.update { it.copy(message = "Playlist could not be loaded") }
                return@launch
            }
            val (content, extension, mime) = when (format) {
                ExportFormat.CSV -> Triple(playlistCsv(playlist.tracks), "csv", "text/csv")
                ExportFormat.M3U -> Triple(playlistM3u(playlist.title, playlist.tracks), "m3u", "audio/x-mpegurl")
            }
            val result = fileExportHelper.savePlaylistFile(playlist.title, extension, mime, content)
            _uiState.update {
                it.copy(message = result.fold({ name -> "Exported to Downloads/$name" }, { "Export failed: ${it.message}" }))
            }
        }
    }

    /** Downloads every track of the playlist and opens the Downloads screen. */
    fun downloadPlaylist(playlistId: Long) {
        viewModelScope.launch {
            val playlist = playlistFor(playlistId) ?: return@launch
            playlist.tracks.forEach { track ->
                trackDownloadManager.downloadTrack(track.name, track.artist, track.album, track.artworkUrl, track.youtubeVideoIdOrNull())
            }
            _uiState.update { it.copy(message = "Downloading ${playlist.tracks.size} songs") }
            routeNavigator.navigateTo(Screen.Downloads.route)
        }
    }

    /** Cancels the running downloads of the playlist's tracks. */
    fun cancelDownloads(playlistId: Long) {
        val playlist = _uiState.value.detailPlaylist?.takeIf { it.id == playlistId } ?: return
        playlist.tracks.forEach { track ->
            val key = TrackDownloadManager.downloadKey(track.name, track.artist)
            if (trackDownloadManager.isDownloading(track.name, track.artist)) trackDownloadManager.cancel(key)
        }
    }

    /** Adds the playlist to the YouTube Music sync selection or takes it out, then syncs if sync is on. */
    fun toggleSync(playlistId: Long) {
        viewModelScope.launch {
            val allLocalIds = playlistRepository.getAll().map { it.id }.toSet()
            val selected = ytMusicPreferences.syncedPlaylistIds.first() ?: allLocalIds
            val isSelected = playlistId in selected
            ytMusicPreferences.setSyncedPlaylistIds(if (isSelected) selected - playlistId else selected + playlistId)
            if (ytMusicPreferences.syncEnabled.first()) {
                runCatching { ytMusicSyncManager.syncNow("selection_change") }
                    .onFailure { if (it is CancellationException) throw it }
            }
            _uiState.update {
                it.copy(message = if (!isSelected) "Playlist added to YouTube Music sync" else "Playlist removed from YouTube Music sync")
            }
        }
    }

    private suspend fun playlistFor(playlistId: Long): SavedPlaylist? =
        _uiState.value.detailPlaylist?.takeIf { it.id == playlistId && it.tracks.isNotEmpty() }
            ?: if (playlistId < 0) ytMusicLibraryManager.loadDetail(playlistId) else playlistRepository.getPlaylist(playlistId)

    private companion object {
        const val TAG = "PlaylistViewModel"

        fun csvField(value: String?): String = "\"" + value.orEmpty().replace("\"", "\"\"") + "\""

        fun playlistCsv(tracks: List<GeneratedTrack>): String = buildString {
            append("Title,Artist,Album,URL\n")
            tracks.forEach { t -> append(listOf(t.name, t.artist, t.album, t.url).joinToString(",", transform = ::csvField)).append('\n') }
        }

        fun playlistM3u(title: String, tracks: List<GeneratedTrack>): String = buildString {
            append("#EXTM3U\n#PLAYLIST:").append(title).append('\n')
            tracks.forEach { t -> append("#EXTINF:-1,").append(t.artist).append(" - ").append(t.name).append('\n').append(t.url).append('\n') }
        }
    }
}
