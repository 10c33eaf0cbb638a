/*
 * Holds the home screen's state in a MutableStateFlow, exposed read-only as uiState. On creation
 * it launches three coroutines: a data loader on the IO dispatcher, and now-playing and friends
 * collectors in viewModelScope. The helper classes take this view model itself, so they can reach
 * its internal repositories, flows and fields. mergeTracks turns API results into a header track
 * and a combined list. refreshScrobbles and fetchProfile start loads for the user currently being
 * viewed.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.model.RecentTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.prefs.SessionPreferences
import app.prefs.SettingsPreferences
import app.feed2.HomeRepository
import com.garvinor.app.data.repository.HomeTrack
import repository.ProfileSortMode
import app.feed2.ScrobbleRepository
import app.feed2.ThemeRepository
import repository.ViewingProfileState

internal class HomeViewModel(
    internal val homeRepository: HomeRepository,
    internal val sessionPreferences: SessionPreferences,
    internal val themeRepository: ThemeRepository,
    internal val viewingProfileState: ViewingProfileState,
    internal val settingsPreferences: SettingsPreferences,
    internal val scrobbleRepository: ScrobbleRepository
) : ViewModel() {

    /**
     * The initial state is loading, with blank usernames, no stats, recent sort, page 1 of 1 and
     * every list and set empty.
     */
    internal val uiStateFlow = MutableStateFlow(
        HomeUiState(
            isLoading = true, isRefreshing = false, username = "",
            viewingUsername = "", stats = null, nowPlaying = null,
            sortMode = ProfileSortMode.RECENT, allTracks = emptyList(),
            topTracksOverall = emptyList(), topTracks30Days = emptyList(),
            topTracks7Days = emptyList(),
            page = 1, totalPages = 1, error = null,
            friends = emptyList(), isLoadingFriends = false,
            showFriendsSheet = false, pinnedFriends = emptySet()
        )
    )
    val uiState: StateFlow<HomeUiState> = uiStateFlow.asStateFlow()

    internal val trackListFlow = MutableStateFlow(0)
    val trackList: StateFlow<Int> = trackListFlow.asStateFlow()

    internal var recentTracks: List<RecentTrack> = emptyList()
    internal var isRefreshing = false

    init {
        // These launches run as soon as the view model is constructed, and all are cancelled
        // together when viewModelScope is cleared.
        viewModelScope.launch(Dispatchers.IO) { DataLoader(this@HomeViewModel)() }
        viewModelScope.launch { NowPlayingCollector(this@HomeViewModel)() }
        viewModelScope.launch { FriendsCollector(this@HomeViewModel)() }
    }

    internal fun applyViewingProfile(track: HomeTrack?) {
        // A null track passes nulls for both name and artist.
        themeRepository.updateArtworkPalette(track?.name, track?.artist)
    }

    internal fun refreshScrobbles() {
        // The user is read once before both launches, so the two stats loads target the same user
        // even if the state changes in the meantime.
        val user = uiStateFlow.value.viewingUsername
        viewModelScope.launch(Dispatchers.IO) { Load7DayStats(this@HomeViewModel, user)() }
        viewModelScope.launch(Dispatchers.IO) { Load1MonthStats(this@HomeViewModel, user)() }
    }

    internal fun mergeTracks(
        nowPlaying: RecentTrack?,
        recentTracks: List<RecentTrack>,
        allTimeTracks: List<HomeTrack>
    ): Pair<HomeTrack?, List<HomeTrack>> {
        val cachedNowPlaying = uiStateFlow.value.nowPlaying
        // Keys are the lowercased name and artist joined by "|", so matching ignores case. If two
        // tracks share a key, associate keeps the last one's play count.
        val playCountLookup = allTimeTracks.associate {
            val key = "${it.name.lowercase()}|${it.artist.lowercase()}"
            key to it.playCount
        }

        val recentAsTracks = recentTracks.map { track ->
            val key = "${track.name.lowercase()}|${track.artist.displayName.lowercase()}"
            // uts holds seconds as text, and a missing or unparseable value gives a null
            // timestamp. For example, "1700000000" becomes 1700000000000 ms.
            val scrobbledAt = track.date?.uts?.toLongOrNull()
            val timestampMillis = scrobbledAt?.times(1000)
            HomeTrack(
                name = track.name,
                artist = track.artist.displayName,
                imageUrl = track.artworkUrl,
                timestampMillis = timestampMillis,
                playCount = playCountLookup[key] ?: 0,
                isNowPlaying = false
            )
        }

        val recentKeys = recentAsTracks.map { it.cacheKey() }.toSet()
        // All-time tracks whose cacheKey matches a recent track are dropped, so a track is not
        // listed twice.
        val topOverall = allTimeTracks.filter { it.cacheKey() !in recentKeys }

        val headerTrack = nowPlaying?.let { current ->
            HomeTrack(
                name = current.name,
                artist = current.artist.displayName,
                imageUrl = current.artworkUrl,
                // Keeps the earlier start time while the same track is still playing.
                timestampMillis = if (cachedNowPlaying?.isNowPlaying == true &&
                    cachedNowPlaying.name.equals(current.name, ignoreCase = true) &&
                    cachedNowPlaying.artist.equals(current.artist.displayName, ignoreCase = true)
                ) {
                    cachedNowPlaying.timestampMillis
                } else {
                    // A new or different track starts its timestamp now, as does the first poll
                    // after nothing was playing.
                    System.currentTimeMillis()
                },
                playCount = 0,
                isNowPlaying = true
            )
        }

        // The header is null when nothing is playing. In the list, the remaining all-time tracks
        // come before the recent ones.
        return headerTrack to (topOverall + recentAsTracks)
    }

    internal fun fetchProfile() {
        val user = uiStateFlow.value.viewingUsername
        // Blank usernames and "Guest User", in any case, launch no fetch.
        if (user.isBlank() || user.equals("Guest User", ignoreCase = true)) return
        viewModelScope.launch(Dispatchers.IO) {
            FetchProfileCoroutine(this@HomeViewModel, user)()
        }
    }
}
