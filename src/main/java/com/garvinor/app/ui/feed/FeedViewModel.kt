package com.garvinor.app.ui.feed

import android.content.Context
import com.garvinor.app.R
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.feed.FeedData
import com.garvinor.app.data.feed.FeedMix
import com.garvinor.app.data.feed.FeedPodcastShelfDef
import com.garvinor.app.data.feed.FeedRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.model.RecentTrack
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.podcast.PodcastShelf
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.toPlayableTrack
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the feed tab shows: the feed, whether it is loading, and the podcasts row when enabled. */
data class FeedUiState(
    val feedData: FeedData = FeedData(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val podcastShelf: PodcastShelf? = null,
)

/**
 * The feed tab. A new YT Music connection or Last.fm user reloads the feed (showing the cached one
 * meanwhile), and so does switching podcasts on or off; tracks, mixes and the endless radio are
 * handed to the [MusicPlayer].
 */
@HiltViewModel
class FeedViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val repository: FeedRepository,
    private val sessionPreferences: SessionPreferences,
    private val settingsPreferences: SettingsPreferences,
    internal val musicPlayer: MusicPlayer,
    internal val innerTube: InnerTubeMusicApi,
    private val relatedGraph: RelatedGraphRepository,
    private val ytAuth: YtMusicAuthManager,
    private val homeRepository: HomeRepository,
    private val discoverRepository: DiscoverRepository,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(FeedUiState(feedData = repository.cachedFeed ?: FeedData()))
    val uiState: StateFlow<FeedUiState> = _uiState.asStateFlow()

    /** The running load; a newer load cancels it. */
    internal var feedJob: Job? = null

    /** Names of the home sections the user hid in settings. */
    val hiddenSections: StateFlow<Set<String>> = HiddenSectionsFlow(settingsPreferences.settings)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /** The discover row: the endless discover queue as it grows. */
    val discoveryTracks: StateFlow<List<GeneratedTrack>> = discoverRepository.tracks

    init {
        viewModelScope.launch {
            combine(ytAuth.connection, sessionPreferences.session, ::connectionWithUsername)
                .distinctUntilChanged()
                .collect(SessionCollector(this@FeedViewModel))
        }
        // The first value is the setting as stored; only a change reloads.
        viewModelScope.launch {
            PodcastsEnabledFlow(settingsPreferences.settings)
                .distinctUntilChanged()
                .drop(1)
                .collect(FeedViewModelLoadFeedCollector(this@FeedViewModel))
        }
        viewModelScope.launch { runCatching { discoverRepository.loadInitial() } }
    }

    fun loadFeed() {
        feedJob?.cancel()
        // A feed already shown (cached, or a reload) stays without the loader; a retry after an error shows it.
        _uiState.update { it.copy(isLoading = it.isLoading || it.error != null, error = null) }
        feedJob = viewModelScope.launch {
            try {
                val username = sessionPreferences.session.value.username.ifBlank { null }
                val connection = ytAuth.connection.value
                _uiState.value = coroutineScope {
                    val shelfDef = async { FeedPodcastShelfDef(settingsPreferences.settings.first().podcastsEnabled, repository)() }
                    val data = repository.loadFeed(username).copy(
                        ytConnected = connection.isConnected,
                        ytAccountName = connection.accountName.takeIf { connection.isConnected },
                        username = username,
                    )
                    FeedUiState(feedData = data, isLoading = false, podcastShelf = shelfDef.await())
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(isLoading = false, error = e.message ?: appContext.getString(R.string.feed_load_error))
                }
            }
        }
    }

    /** One track, labelled with the row it was started from. */
    fun playTrack(track: YouTubeMusicTrack, sourceLabel: String) {
        musicPlayer.playQueue(listOf(track.toPlayableTrack()), 0, sourceLabel)
    }

    fun playGeneratedQueue(tracks: List<GeneratedTrack>, index: Int, sourceLabel: String) {
        musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, index, sourceLabel)
    }

    /** Last.fm's recent tracks carry no video id; the player finds each on YouTube Music. */
    fun playRecentQueue(tracks: List<RecentTrack>, index: Int) {
        val queue = tracks.map { PlayableTrack(it.name, it.artist.displayName, artworkUrl = it.artworkUrl) }
        musicPlayer.playQueue(queue, index, "Jump Back In")
    }

    /** A mix: its seed, then the seed's related tracks; the radio keeps extending it. */
    fun playMix(mix: FeedMix) {
        viewModelScope.launch {
            val related = runCatching { relatedGraph.relatedFor(mix.seed.videoId) }.getOrDefault(emptyList())
            val tracks = (listOf(mix.seed) + related).distinctBy { it.videoId }
            musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, 0, mix.title, radio = true)
        }
    }

    /** The endless radio: the discover queue, refilled by the player as it nears its end. */
    fun playInfiniteRadio() {
        viewModelScope.launch {
            val tracks = runCatching { discoverRepository.loadInitial() }.getOrDefault(emptyList())
            if (tracks.isNotEmpty()) musicPlayer.playDiscoverQueue(tracks.map { it.toPlayableTrack() }, 0)
        }
    }

    fun playQuickTile(tile: com.garvinor.app.data.feed.FeedQuickTile) {
        viewModelScope.launch { playMyMix(tile) }
    }
}

internal fun YouTubeMusicTrack.toPlayableTrack(): PlayableTrack = PlayableTrack(
    title = title,
    artist = artist,
    album = album,
    artworkUrl = artworkUrl,
    videoId = videoId.ifBlank { null },
    durationMs = durationSeconds?.times(1000L),
)
