package com.garvinor.app.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.model.RecentTrack
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.HomeSortMode
import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.data.repository.LocalStatsRepository
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.repository.ViewingProfileState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The stats tab (and the friends list shown from it): the viewed profile's Last.fm numbers,
 * recent scrobbles with the track playing now, and its top tracks, artists and albums per period.
 * A profile without Last.fm (guest) shows the device library's stats instead.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    internal val homeRepository: HomeRepository,
    private val localStatsRepository: LocalStatsRepository,
    private val tasteProfileProvider: TasteProfileProvider,
    private val sessionPreferences: SessionPreferences,
    private val themeRepository: ThemeRepository,
    private val viewingProfileState: ViewingProfileState,
    private val settingsPreferences: SettingsPreferences,
    private val scrobbleRepository: ScrobbleRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    internal val _rows = MutableStateFlow<List<HomeRow>>(emptyList())
    /** The list for the current sort mode, computed off the main thread. */
    val rows: StateFlow<List<HomeRow>> = _rows.asStateFlow()

    internal val _listenElapsedSeconds = MutableStateFlow(0L)
    /** Seconds the track playing now has been heard here; added to the listening-time counter. */
    val listenElapsedSeconds: StateFlow<Long> = _listenElapsedSeconds.asStateFlow()

    /** The viewed profile's all-time top tracks: the play counts of the recent rows. */
    @Volatile
    internal var cachedTopTracks: List<HomeTrack> = emptyList()

    private var loadJob: Job? = null
    private var pageJob: Job? = null
    private var friendsJob: Job? = null

    init {
        viewModelScope.launch {
            val username = sessionPreferences.session.first { it.isLoaded }.username
            _uiState.update { it.copy(username = username) }
            if (isLastFmUsername(username)) loadForUsername(username) else launch(Dispatchers.IO) { loadLocalStats(username) }
        }
        viewModelScope.launch {
            UsernameFlow(sessionPreferences.session.filter { it.isLoaded }).distinctUntilChanged()
                .collect(LatestUsernameCollector(Ref.BooleanRef().apply { element = true }, this@HomeViewModel, this))
        }
        viewModelScope.launch { settingsPreferences.settings.collect(PinnedFriendsCollector(this@HomeViewModel)) }
        viewModelScope.launch { scrobbleRepository.updates.collect(DelayedRefreshCollector(this@HomeViewModel)) }
        viewModelScope.launch {
            flow { _uiState.collect(RowsKeyCollector(this)) }.distinctUntilChanged().collectLatest(RowsLoader(this@HomeViewModel))
        }
    }

    /** Loads [username]'s profile, or the friend's being viewed, from Last.fm. */
    internal fun loadForUsername(username: String, showProgress: Boolean = true) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val target = viewingProfileState.effectiveUsername(username)
            val switching = target != _uiState.value.viewingUsername
            _uiState.update {
                it.copy(
                    isLoading = showProgress && (switching || it.stats == null),
                    viewingUsername = target,
                    isViewingFriend = viewingProfileState.isViewingOther,
                    isLocalProfile = false,
                    error = null,
                )
            }
            val result = homeRepository.loadInitial(target)
            result.onSuccess { data ->
                cachedTopTracks = data.topTracks
                val (nowPlaying, recent) = mergeRecentWithTop(data.recent.nowPlaying, data.recent.tracks, data.topTracks)
                notifyNowPlayingArtwork(nowPlaying)
                if (nowPlaying?.key != _uiState.value.nowPlaying?.key) _listenElapsedSeconds.value = 0
                _uiState.update {
                    it.copy(
                        isLoading = false, isRefreshing = false, stats = data.stats, nowPlaying = nowPlaying,
                        allTracks = recent, topTracksOverall = data.topTracks, page = data.recent.page,
                        totalPages = data.recent.totalPages, error = null,
                    )
                }
                loadPeriods(target)
            }.onFailure { e ->
                _uiState.update {
                    it.copy(isLoading = false, isRefreshing = false, error = e.message ?: "Couldn't load your data")
                }
            }
        }
    }

    /** The 7- and 30-day top tracks and the top artists and albums; a failed list keeps its last value. */
    private suspend fun loadPeriods(username: String) = coroutineScope {
        val week = async { homeRepository.fetchTopTracks(HomeRepository.PERIOD_7DAY, username = username) }
        val month = async { homeRepository.fetchTopTracks(HomeRepository.PERIOD_1MONTH, username = username) }
        val artists = async { homeRepository.fetchTopArtists(username) }
        val albums = async { homeRepository.fetchTopAlbums(username) }
        week.await().onSuccess { list -> _uiState.update { it.copy(topTracks7Days = list) } }
        month.await().onSuccess { list -> _uiState.update { it.copy(topTracks30Days = list) } }
        artists.await().onSuccess { list -> _uiState.update { it.copy(topArtists = list) } }
        albums.await().onSuccess { list -> _uiState.update { it.copy(topAlbums = list) } }
    }

    /** A profile without Last.fm: the stats of the library on this device. */
    internal suspend fun loadLocalStats(username: String) {
        loadJob?.cancel()
        val local = runCatching { localStatsRepository.loadStats() }.getOrElse { e ->
            _uiState.update { it.copy(isLoading = false, isRefreshing = false, error = e.message ?: "Couldn't load your data") }
            return
        }
        cachedTopTracks = local.topTracks
        notifyNowPlayingArtwork(null)
        _uiState.update {
            it.copy(
                isLoading = false, isRefreshing = false, viewingUsername = username, isViewingFriend = false,
                isLocalProfile = true, stats = local.stats, nowPlaying = null, allTracks = local.recentTracks,
                topTracksOverall = local.topTracks, topTracks7Days = emptyList(), topTracks30Days = emptyList(),
                topArtists = local.topArtists, topAlbums = local.topAlbums, page = 1, totalPages = 1, error = null,
            )
        }
    }

    /** Pull to refresh. */
    fun refresh() {
        _uiState.update { it.copy(isRefreshing = true) }
        reload(showProgress = true)
    }

    /** Reloads without the refresh indicator (after a scrobble, or when playback changes). */
    fun refreshSilently() = reload(showProgress = false)

    private fun reload(showProgress: Boolean) {
        // New scrobbles change the taste a mix is built from.
        tasteProfileProvider.invalidate()
        val username = _uiState.value.username
        if (isLastFmUsername(username)) {
            loadForUsername(username, showProgress)
        } else {
            viewModelScope.launch(Dispatchers.IO) { loadLocalStats(username) }
        }
    }

    fun setSortMode(mode: HomeSortMode) {
        _uiState.update { it.copy(sortMode = mode) }
    }

    /** The next page of recent scrobbles, once the list nears its end. */
    fun loadNextPage() {
        val state = _uiState.value
        if (state.isLocalProfile || state.isLoading || state.isLoadingMore || state.page >= state.totalPages) return
        if (pageJob?.isActive == true) return
        _uiState.update { it.copy(isLoadingMore = true) }
        pageJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                homeRepository.fetchRecentTracks(page = state.page + 1, usernameOverride = state.viewingUsername)
                    .onSuccess { page ->
                        val (_, older) = mergeRecentWithTop(null, page.tracks, cachedTopTracks)
                        _uiState.update { current ->
                            val seen = current.allTracks.mapTo(HashSet()) { it.key to it.timestampMillis }
                            current.copy(
                                allTracks = current.allTracks + older.filter { (it.key to it.timestampMillis) !in seen },
                                page = page.page,
                                totalPages = page.totalPages,
                            )
                        }
                    }
            } finally {
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /** Runs the now-playing (12 s) and recent-tracks (30 s) pollers and the listening ticker until cancelled. */
    suspend fun pollWhileActive() = coroutineScope {
        launch { RecentTracksPoller12s(this@HomeViewModel).poll() }
        launch { RecentTracksPoller30s(this@HomeViewModel).poll() }
        launch { ElapsedSecondsTicker(this@HomeViewModel).tick() }
    }

    /** The signed-in user's friends, pinned ones first. */
    fun loadFriends() {
        val username = _uiState.value.username
        if (friendsJob?.isActive == true) return
        _uiState.update { it.copy(isLoadingFriends = true, friendsError = null) }
        friendsJob = viewModelScope.launch(Dispatchers.IO) {
            val result = if (isLastFmUsername(username)) homeRepository.fetchFriends(username = username)
            else Result.failure(IllegalStateException("Sign in to Last.fm to see your friends"))
            _uiState.update { state ->
                result.fold(
                    onSuccess = { state.copy(friends = it, isLoadingFriends = false) },
                    onFailure = { state.copy(isLoadingFriends = false, friendsError = it.message ?: "Couldn't load friends") },
                )
            }
        }
    }

    /**
     * Recent scrobbles as rows, each with its all-time play count from [topCache], and the track
     * playing now; a track still playing keeps the start time it was first seen with.
     */
    internal fun mergeRecentWithTop(
        incomingNowPlaying: RecentTrack?,
        incomingTracks: List<RecentTrack>,
        topCache: List<HomeTrack>,
    ): Pair<HomeTrack?, List<HomeTrack>> {
        val counts = topCache.associate { it.key to it.playCount }
        val recent = incomingTracks.map { track ->
            val item = HomeTrack(
                name = track.name,
                artist = track.artist.displayName,
                artworkUrl = track.artworkUrl,
                timestampMillis = track.date?.uts?.toLongOrNull()?.times(1000),
                playCount = 0,
                isNowPlaying = false,
            )
            item.copy(playCount = counts[item.key] ?: 0)
        }
        val previous = _uiState.value.nowPlaying
        val nowPlaying = incomingNowPlaying?.let { current ->
            val item = HomeTrack(
                name = current.name,
                artist = current.artist.displayName,
                artworkUrl = current.artworkUrl,
                timestampMillis = null,
                playCount = 0,
                isNowPlaying = true,
            )
            item.copy(
                playCount = counts[item.key] ?: 0,
                timestampMillis = previous?.takeIf { it.key == item.key }?.timestampMillis ?: System.currentTimeMillis(),
            )
        }
        return nowPlaying to recent
    }

    /** The app's accent follows the artwork of the track playing now. */
    internal fun notifyNowPlayingArtwork(track: HomeTrack?) {
        themeRepository.updateArtworkPalette(track?.name, track?.artist)
    }

    companion object {
        /** Guests (blank name, or the old "Guest User") have no Last.fm profile. */
        fun isLastFmUsername(username: String): Boolean =
            username.isNotBlank() && !username.equals("Guest User", ignoreCase = true)
    }
}
