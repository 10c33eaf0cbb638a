/*
 * PlayerViewModel hands the player UI its state, mostly by passing through flows from the playback
 * controller, settings and liked-songs store. Its playlist list is rebuilt by loadPlaylists when
 * the model is created, whenever the YT Music playlists flow emits, and whenever liked songs
 * change. resolveLikedTrackIds works only from that cached list, so its answer reflects the most
 * recent load. syncLoveToScrobbler forwards like and unlike actions to Last.fm.
 */
package app.player.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed2.NoSessionKey
import app.feed2.ScrobbleError
import app.feed2.ScrobbleRepository
import app.feed2.ScrobbleSuccess
import app.genres.GenreExplorer
import app.importer.PlaylistRepository
import app.importer.PreferenceStore
import app.importer.SavedPlaylist
import app.nav.Navigator
import app.playback2.PlaybackController
import app.prefs.PlaybackSettings
import app.prefs.SettingsPreferences
import com.garvinor.app.ui.generate.MixLauncher
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.ytmusic.YtMusicRepository
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PlayerViewModel(
    val player: PlaybackController,
    private val playlistRepository: PlaylistRepository,
    val lyricsRepository: LyricsRepository,
    settingsPreferences: SettingsPreferences,
    private val navigator: Navigator,
    val genreExplorer: GenreExplorer,
    val mixLauncher: MixLauncher,
    private val ytMusicLibraryManager: YtMusicRepository,
    private val likedSongsManager: PreferenceStore,
    private val scrobbleRepository: ScrobbleRepository,
) : ViewModel() {

    val navigationEvents = navigator.events
    
    val queueState = player.queueState
    private var isLoading = false
    private var lastTrackKey: String? = null
    val playbackEvents = player.playbackEvents

    // Progress fields are cleared so only non-progress changes emit.
    val playbackState = player.playbackState
        .map { it.copy(positionMs = 0L, bufferedPositionMs = 0L) }
        .distinctUntilChanged()
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            player.playbackState.value.copy(positionMs = 0L, bufferedPositionMs = 0L),
        )
    /**
     * WhileSubscribed(5000L) keeps the settings source collected for 5 seconds after the last
     * collector leaves, so a brief UI recreation does not restart it. Until the first value
     * arrives, collectors see a default PlaybackSettings().
     */
    val settingsState = settingsPreferences.settings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), PlaybackSettings())
    /**
     * Stays empty until the first loadPlaylists call finishes, so early readers such as
     * resolveLikedTrackIds find no local playlists.
     */
    private val _playlistsState = MutableStateFlow<List<SavedPlaylist>>(emptyList())
    val playlistsState: StateFlow<List<SavedPlaylist>> = _playlistsState.asStateFlow()
    val likedSongsState = likedSongsManager.likedSongs

    /**
     * Starts as Idle.
     */
    private val _genresState = MutableStateFlow<GenresState>(GenresState.Idle)
    val genresState: StateFlow<GenresState> = _genresState.asStateFlow()

    /**
     * The three launches run concurrently, so their loads can finish in any order. Each assigns a
     * fresh list rather than merging, so the last load to finish wins.
     */
    init {
        viewModelScope.launch {
            loadPlaylists()
        }
        viewModelScope.launch {
            ytMusicLibraryManager.playlists.collect { loadPlaylists() }
        }
        viewModelScope.launch {
            likedSongsState.collect { loadPlaylists() }
        }
    }

    /**
     * Only playlists whose mode is exactly "custom" or "liked" are kept. They are sorted by name
     * using String order, which is case-sensitive.
     */
    suspend fun loadPlaylists() {
        val playlists = playlistRepository.getAll()
            .filter { it.mode == "custom" || it.mode == "liked" }
            .sortedBy { it.name }
        // YT Music playlists always come first, taken from the manager's current value at the
        // moment of assignment, followed by the sorted local ones.
        _playlistsState.value = ytMusicLibraryManager.playlists.value + playlists
    }

    // Returns the ids from savedIds whose playlists already contain the track.
    // Negative ids are checked by the YT Music library manager.
    suspend fun resolveLikedTrackIds(savedIds: Set<Long>, track: PlayableTrack): Set<Long> {
        val target = track.toMediaItem()
        // Tracks are matched by lookupKey rather than by object identity.
        val lookupKey = target.lookupKey()
        // Only playlists with no provider are checked locally. A positive id whose playlist has a
        // provider therefore never appears in the result.
        val customIds = playlistsState.value
            .asSequence()
            .filter { it.id in savedIds }
            .filter { it.provider == null }
            .filter { playlist -> playlist.tracks.any { otherTrack -> otherTrack.lookupKey() == lookupKey } }
            .mapTo(mutableSetOf()) { it.id }
        // For example, with savedIds {3, -2}, id 3 is returned only if local playlist 3 holds the
        // track, while -2 is passed on to collectMatchingIds.
        val persistedLikedIds = savedIds.filterTo(mutableSetOf()) { it < 0 }

        return customIds + ytMusicLibraryManager.collectMatchingIds(persistedLikedIds, target)
    }

    /**
     * Mirrors a like/unlike to Last.fm with track.love/track.unlove. A missing session key
     * is ignored and other failures are only logged.
     */
    suspend fun syncLoveToScrobbler(track: PlayableTrack, loved: Boolean) {
        val method = if (loved) "track.love" else "track.unlove"
        val result = scrobbleRepository.send(
            method,
            mapOf("artist" to track.artist, "track" to track.title),
        )
        when (result) {
            ScrobbleSuccess -> Unit
            NoSessionKey -> Unit
            is ScrobbleError -> {
                Log.w("PlayerViewModel", "Last.fm love sync failed: ${result.message}")
            }
        }
    }
}
