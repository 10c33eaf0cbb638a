package com.garvinor.app.ui.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.R
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.model.RecentTrack
import com.garvinor.app.data.repository.HomeArtistItem
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.HomeStats
import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.generate.MixLauncher
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A friend's Last.fm profile: numbers, recent scrobbles (the track playing now first), and top
 * tracks and artists for a period ("overall", "7day", "1month", "3month", "6month", "12month").
 */
data class FriendProfileUiState(
    val username: String = "",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val stats: HomeStats? = null,
    val recentTracks: List<HomeTrack> = emptyList(),
    val topTracks: List<HomeTrack> = emptyList(),
    val topArtists: List<HomeArtistItem> = emptyList(),
    val isLoadingTop: Boolean = false,
    val tab: FriendProfileTab = FriendProfileTab.RECENT,
    val period: String = HomeRepository.PERIOD_OVERALL,
    val isPinned: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class FriendProfileViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val homeRepository: HomeRepository,
    private val settingsPreferences: SettingsPreferences,
    private val musicPlayer: MusicPlayer,
    private val mixLauncher: MixLauncher,
) : ViewModel() {
    private val _uiState = MutableStateFlow(FriendProfileUiState())
    val uiState: StateFlow<FriendProfileUiState> = _uiState.asStateFlow()

    private var profileJob: Job? = null
    private var topJob: Job? = null
    @Volatile
    private var pinnedFriends: Set<String> = emptySet()

    init {
        viewModelScope.launch {
            settingsPreferences.settings.collect { settings ->
                pinnedFriends = settings.pinnedFriends
                _uiState.update { it.copy(isPinned = it.username in settings.pinnedFriends) }
            }
        }
    }

    /** Shows [username]'s profile; the same name again keeps what is loaded. */
    fun load(username: String) {
        if (username == _uiState.value.username && profileJob != null) return
        topJob?.cancel()
        _uiState.value = FriendProfileUiState(username = username, isPinned = username in pinnedFriends)
        loadProfile()
    }

    fun refresh() {
        _uiState.update { it.copy(isRefreshing = true) }
        loadProfile()
    }

    private fun loadProfile() {
        val username = _uiState.value.username
        profileJob?.cancel()
        profileJob = viewModelScope.launch(Dispatchers.IO) {
            val (stats, recent) = coroutineScope {
                val stats = async { homeRepository.fetchStats(usernameOverride = username) }
                val recent = async { homeRepository.fetchRecentTracks(usernameOverride = username) }
                stats.await() to recent.await()
            }
            val error = stats.exceptionOrNull() ?: recent.exceptionOrNull()
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    isRefreshing = false,
                    stats = stats.getOrNull() ?: state.stats,
                    recentTracks = recent.getOrNull()?.let { page ->
                        listOfNotNull(page.nowPlaying?.toHomeTrack(nowPlaying = true)) + page.tracks.map { it.toHomeTrack(false) }
                    } ?: state.recentTracks,
                    error = error?.let { it.message ?: appContext.getString(R.string.fr_error_load) },
                )
            }
            if (error == null && _uiState.value.tab != FriendProfileTab.RECENT) loadTop()
        }
    }

    fun setTab(tab: FriendProfileTab) {
        _uiState.update { it.copy(tab = tab) }
        val state = _uiState.value
        val missing = when (tab) {
            FriendProfileTab.RECENT -> false
            FriendProfileTab.TOP_TRACKS -> state.topTracks.isEmpty()
            FriendProfileTab.TOP_ARTISTS -> state.topArtists.isEmpty()
        }
        if (missing) loadTop()
    }

    fun setPeriod(period: String) {
        if (period == _uiState.value.period) return
        _uiState.update { it.copy(period = period, topTracks = emptyList(), topArtists = emptyList()) }
        loadTop()
    }

    /** Top tracks and artists of the chosen period. */
    private fun loadTop() {
        val state = _uiState.value
        topJob?.cancel()
        _uiState.update { it.copy(isLoadingTop = true) }
        topJob = viewModelScope.launch(Dispatchers.IO) {
            val (tracks, artists) = coroutineScope {
                val tracks = async { homeRepository.fetchTopTracks(state.period, username = state.username) }
                val artists = async { homeRepository.fetchTopArtists(state.username, period = state.period) }
                tracks.await() to artists.await()
            }
            val error = tracks.exceptionOrNull() ?: artists.exceptionOrNull()
            _uiState.update {
                it.copy(
                    isLoadingTop = false,
                    topTracks = tracks.getOrDefault(it.topTracks),
                    topArtists = artists.getOrDefault(it.topArtists),
                    error = error?.let { e -> e.message ?: appContext.getString(R.string.fr_error_load) } ?: it.error,
                )
            }
        }
    }

    fun togglePinned() {
        val username = _uiState.value.username
        if (username.isBlank()) return
        viewModelScope.launch { settingsPreferences.togglePinnedFriend(username) }
    }

    /** Plays [tracks] from [index], as the friend's list. */
    fun playQueue(tracks: List<HomeTrack>, index: Int) {
        val queue = tracks.map { PlayableTrack(it.name, it.artist, artworkUrl = it.artworkUrl, videoId = it.videoId) }
        musicPlayer.playQueue(queue, index, _uiState.value.username)
    }

    /** A mix seeded with the friend's favourite track (of the period shown), else their last scrobble. */
    fun startMix() {
        val state = _uiState.value
        val seed = state.topTracks.firstOrNull() ?: state.recentTracks.firstOrNull() ?: return
        mixLauncher.addSeed(seed.name, seed.artist)
    }

    private fun RecentTrack.toHomeTrack(nowPlaying: Boolean) = HomeTrack(
        name = name,
        artist = artist.displayName,
        artworkUrl = artworkUrl,
        timestampMillis = if (nowPlaying) null else date?.uts?.toLongOrNull()?.times(1000),
        playCount = 0,
        isNowPlaying = nowPlaying,
    )
}
