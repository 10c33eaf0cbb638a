package com.garvinor.app.ui.player

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import com.garvinor.app.data.canvas.CanvasRepository
import com.garvinor.app.data.download.DownloadProgress
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.local.LyricsProvider
import com.garvinor.app.data.local.MiscSettings
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.lyrics.LyricsResult
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.playlist.TrackLikeController
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.MusicPlayerState
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.toGeneratedTrack
import com.garvinor.app.playback.isLocalTrack
import com.garvinor.app.data.generate.LocalAudioFormats
import com.garvinor.app.ui.generate.MixLauncher
import com.garvinor.app.ui.genres.GenreExplorer
import com.garvinor.app.ui.navigation.AppRouteNavigator
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.ui.navigation.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The player's view model: the player state without positions (the seek bar and lyrics read the
 * position from [positionMs]), the lyrics of the current track, its Canvas video, the playlists a
 * track can be added to, likes, downloads, the sleep timer and the track menu's actions.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    val player: MusicPlayer,
    internal val playlistRepository: PlaylistRepository,
    internal val lyricsRepository: LyricsRepository,
    internal val canvasRepository: CanvasRepository,
    internal val settingsPreferences: SettingsPreferences,
    private val navigator: ArtistAlbumNavigator,
    val genreExplorer: GenreExplorer,
    val mixLauncher: MixLauncher,
    internal val ytMusicLibraryManager: YtMusicLibraryManager,
    private val trackLikeController: TrackLikeController,
    private val downloadManager: TrackDownloadManager,
    private val routeNavigator: AppRouteNavigator,
) : ViewModel() {

    /** Navigation requests to an artist or album page; the host closes the full player on each. */
    val navigationEvents = navigator.events

    /** Mix seeds sent from any menu; the host closes the full player on each. */
    val mixSeedEvents = mixLauncher.seedEvents

    /** Position fields cleared, so this only changes when something besides the playhead does. */
    val playerState: StateFlow<MusicPlayerState> = PlayerStateFlow(player.state)
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, player.state.value.copy(positionMs = 0L, bufferedPositionMs = 0L))

    val positionMs: StateFlow<Long> = player.state.map { it.positionMs }
        .stateIn(viewModelScope, SharingStarted.Eagerly, player.state.value.positionMs)

    val settings: StateFlow<MiscSettings> = settingsPreferences.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, MiscSettings())

    internal val _toastMessage = MutableSharedFlow<String?>(extraBufferCapacity = 4)
    val toastMessage: SharedFlow<String?> = _toastMessage.asSharedFlow()

    // ── lyrics ──
    internal val _lyricsState = MutableStateFlow<LyricsUiState>(LyricsUiState.Idle)
    val lyricsState: StateFlow<LyricsUiState> = _lyricsState.asStateFlow()
    internal var currentTrackLyricsKey: String? = null
    internal var lyricsJob: Job? = null

    /** A source the user picked for this track, and sources ruled out for it. */
    internal var spotLyricsOverride: Pair<LyricsProvider?, Set<LyricsProvider>> = null to emptySet()

    /** A live offset while the offset dialog is open; null falls back to the saved one. */
    private val lyricsOffsetOverride = MutableStateFlow<Long?>(null)
    val lyricsOffsetMs: StateFlow<Long> = combine(lyricsOffsetOverride, LyricsOffsetFlow(settingsPreferences.settings)) { live, saved ->
        liveLyricsOffsetMs(live, saved)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0L)

    // ── canvas ──
    internal val _canvasState = MutableStateFlow<String?>(null)
    val canvasState: StateFlow<String?> = _canvasState.asStateFlow()
    internal var currentCanvasTrackKey: String? = null
    internal var canvasJob: Job? = null

    // ── playlists, likes, downloads ──
    internal val _customPlaylists = MutableStateFlow<List<SavedPlaylist>>(emptyList())
    val customPlaylists: StateFlow<List<SavedPlaylist>> = _customPlaylists.asStateFlow()
    internal var customPlaylistsLoaded = false

    val likedTrackKeys: StateFlow<Set<String>> = trackLikeController.likedTrackKeys

    val activeDownloads: StateFlow<List<DownloadProgress>> = ActiveDownloadsFlow(downloadManager.downloads)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // ── sleep timer ──
    private var sleepTimerEndsAt: Long? = null
    private var sleepTimerMinutes = 0
    private var sleepTimerJob: Job? = null
    private val _sleepTimerRemainingMs = MutableStateFlow<Long?>(null)
    val sleepTimerRemainingMs: StateFlow<Long?> = _sleepTimerRemainingMs.asStateFlow()

    init {
        val currentTrack = CurrentTrackFlow(player.chromeState).distinctUntilChanged()
        viewModelScope.launch {
            combine(currentTrack, WordByWordFlow(settingsPreferences.settings).distinctUntilChanged()) { track, wordByWord ->
                TrackWithFlagMapper()(track, wordByWord)
            }.collect(LyricsTrackCollector(this@PlayerViewModel))
        }
        viewModelScope.launch {
            combine(currentTrack, CanvasSettingsFlow(settingsPreferences.settings)) { track, flags ->
                Triple(track, flags.first, flags.second)
            }.collect(CanvasTrackCollector(this@PlayerViewModel))
        }
        viewModelScope.launch { ytMusicLibraryManager.playlists.collect(CustomPlaylistsListCollector(this@PlayerViewModel)) }
        viewModelScope.launch { playlistRepository.changes.collect(CustomPlaylistsUnitCollector(this@PlayerViewModel)) }
    }

    /** The playhead now, read from the player itself (the published state moves only on events). */
    fun currentPositionMs(): Long = player.activePlayer?.currentPosition?.coerceAtLeast(0L) ?: player.state.value.positionMs

    // ── transport ──
    fun togglePlayPause() = player.togglePlayPause()
    fun next() = player.next()
    fun previous() = player.previous()
    fun seekTo(positionMs: Long) = player.seekTo(positionMs)
    fun seekToQueueItem(index: Int) = player.seekToQueueItem(index)
    fun removeQueueItem(index: Int) = player.removeQueueItem(index)
    fun moveQueueItem(from: Int, to: Int) = player.moveQueueItem(from, to)
    fun retry() = player.retry()
    fun clearError() = player.clearError()
    fun stopAndClear() = player.stopAndClear()

    /** Shuffle on the player itself; its listener publishes the new flag. */
    fun toggleShuffle() {
        if (!player.playerDelegate.isInitialized()) return
        player.player.shuffleModeEnabled = !player.player.shuffleModeEnabled
        player.refresh(player.player)
    }

    /** Cycles off → all → one → off. */
    fun cycleRepeatMode() {
        if (!player.playerDelegate.isInitialized()) return
        player.player.repeatMode = when (player.player.repeatMode) {
            Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
            Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
            else -> Player.REPEAT_MODE_OFF
        }
        player.refresh(player.player)
    }

    // ── sleep timer ──
    /**
     * Each tap adds the next step: off → 15 → 30 → 45 → 60 → 90 minutes, then off again. When the
     * timer runs out, playback pauses.
     */
    fun cycleSleepTimer() {
        val next = if (sleepTimerEndsAt == null) 0 else SLEEP_TIMER_STEPS_MIN.indexOf(sleepTimerMinutes) + 1
        if (next == SLEEP_TIMER_STEPS_MIN.size) cancelSleepTimer() else setSleepTimer(SLEEP_TIMER_STEPS_MIN[next])
    }

    fun setSleepTimer(minutes: Int) {
        sleepTimerMinutes = minutes
        sleepTimerEndsAt = SystemClock.elapsedRealtime() + minutes * 60_000L
        sleepTimerJob?.cancel()
        sleepTimerJob = viewModelScope.launch {
            while (true) {
                val left = (sleepTimerEndsAt ?: break) - SystemClock.elapsedRealtime()
                if (left <= 0L) {
                    if (player.state.value.isPlaying) player.togglePlayPause()
                    sleepTimerEndsAt = null
                    _sleepTimerRemainingMs.value = null
                    break
                }
                _sleepTimerRemainingMs.value = left
                delay(minOf(left, 1_000L))
            }
        }
    }

    fun cancelSleepTimer() {
        sleepTimerJob?.cancel()
        sleepTimerJob = null
        sleepTimerEndsAt = null
        _sleepTimerRemainingMs.value = null
    }

    // ── lyrics ──
    internal fun loadLyrics(track: PlayableTrack, forceRefresh: Boolean) {
        lyricsJob?.cancel()
        val (overrideProvider, excluded) = spotLyricsOverride
        lyricsJob = viewModelScope.launch {
            val indicator = launch { loadingIndicator() }
            val result = runCatching {
                lyricsRepository.getLyrics(
                    title = track.title,
                    artist = track.artist,
                    album = track.album,
                    durationSeconds = track.durationMs?.takeIf { it > 0 }?.let { (it / 1000).toInt() },
                    videoId = track.videoId,
                    wordByWord = settingsPreferences.settings.first().wordByWordLyrics,
                    forceRefresh = forceRefresh,
                    // A local file's synced lyrics sit beside it (see LocalMusicLibrary, downloads).
                    localLrcPath = track.playbackUrl?.takeIf { track.isLocalTrack() }
                        ?.removePrefix("file://")?.takeIf { it.startsWith("/") }?.let(LocalAudioFormats::lrcPathFor),
                    overrideProvider = overrideProvider,
                    excludedProviders = excluded,
                    onPartialResult = { partial ->
                        indicator.cancel()
                        loadLyricsResult(partial, track)
                    },
                )
            }
            indicator.cancel()
            result.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
            when (val value = result.getOrNull()) {
                is LyricsResult.Success -> loadLyricsResult(value, track)
                null -> _lyricsState.value = LyricsUiState.Error(result.exceptionOrNull()?.message)
                else -> _lyricsState.value = LyricsUiState.Error(null)
            }
        }
    }

    internal fun publishLyrics(result: LyricsResult.Success, track: PlayableTrack) {
        if (player.state.value.current?.let { it.title == track.title && it.artist == track.artist } == false) return
        _lyricsState.value = LyricsUiState.Success(
            lines = result.lines,
            isSynced = result.isSynced,
            isWordSynced = result.isWordSynced,
            plainLyrics = result.plainLyrics,
            isInstrumental = result.isInstrumental,
            sourceLabel = result.sourceLabel,
        )
    }

    fun retryLyrics() {
        val track = player.state.value.current ?: return
        loadLyrics(track, true)
    }

    /** Asks [provider] first for the current track (AUTO returns to the normal order). */
    fun selectLyricsProvider(provider: LyricsProvider) {
        val track = player.state.value.current ?: return
        spotLyricsOverride = provider.takeIf { it != LyricsProvider.AUTO } to spotLyricsOverride.second
        loadLyrics(track, true)
    }

    fun previewLyricsOffset(offsetMs: Long?) {
        lyricsOffsetOverride.value = offsetMs
    }

    fun saveLyricsOffset(offsetMs: Long) {
        viewModelScope.launch {
            settingsPreferences.setLyricsOffsetMs(offsetMs)
            lyricsOffsetOverride.value = null
        }
    }

    // ── canvas ──
    /** Suspends until [track] is audibly playing. */
    internal suspend fun waitUntilAudible(track: PlayableTrack) {
        val check = AudibleTrackCheck(track)
        player.state.first { check(it) }
    }

    // ── playlists ──
    fun loadCustomPlaylists() {
        viewModelScope.launch {
            refreshCustomPlaylists()
            customPlaylistsLoaded = true
        }
    }

    fun addToPlaylists(track: PlayableTrack, playlistIds: Set<Long>, duplicatePlaylistIds: Set<Long> = emptySet()) {
        viewModelScope.launch { addToPlaylistsInternal(track, playlistIds, duplicatePlaylistIds) }
    }

    /** The ids among [playlistIds] whose playlists already hold [track] (freshly loaded). */
    suspend fun findDuplicatePlaylistIds(playlistIds: Set<Long>, track: PlayableTrack): Set<Long> {
        val key = track.toGeneratedTrack().key
        return playlistIds.filterTo(mutableSetOf()) { id ->
            val playlist = if (id < 0) ytMusicLibraryManager.loadDetail(id) else playlistRepository.getPlaylist(id)
            playlist?.tracks?.any { it.key == key } == true
        }
    }

    /** Same as [findDuplicatePlaylistIds], from the playlists already listed. */
    suspend fun findCachedDuplicatePlaylistIds(playlistIds: Set<Long>, track: PlayableTrack): Set<Long> {
        val key = track.toGeneratedTrack().key
        return _customPlaylists.value
            .filter { it.id in playlistIds && it.tracks.any { t -> t.key == key } }
            .mapTo(mutableSetOf()) { it.id }
    }

    // ── track menu ──
    fun toggleLike(track: PlayableTrack) {
        viewModelScope.launch {
            runCatching { trackLikeController.toggle(track) }
                .onFailure { _toastMessage.emit("Couldn't update like") }
        }
    }

    fun download(track: PlayableTrack) {
        downloadManager.downloadTrack(
            track.title, track.artist, track.album, track.artworkUrl,
            videoId = track.videoId, durationSeconds = track.durationMs?.div(1000),
        )
        routeNavigator.navigateTo(Screen.Downloads.route)
    }

    fun openArtist(track: PlayableTrack) = navigator.openArtist(track.artist, null)

    fun openAlbum(track: PlayableTrack) {
        val album = track.album?.takeIf { it.isNotBlank() } ?: return
        navigator.openAlbum(album, track.artist, null)
    }

    override fun onCleared() {
        sleepTimerJob?.cancel()
        super.onCleared()
    }

    private companion object {
        val SLEEP_TIMER_STEPS_MIN = listOf(15, 30, 45, 60, 90)
    }
}
