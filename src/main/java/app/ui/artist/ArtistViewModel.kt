/*
 * Holds the artist screen state as a flow that starts at ArtistTopTracksFetch and moves to
 * ArtistSuccess or ArtistError. Loading runs through the repository in viewModelScope. loadArtist
 * remembers the requested name and id and skips a repeat request for an artist that has already
 * loaded successfully. playSong reads the loaded top songs to start a playback queue.
 */
package app.ui.artist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed2.ArtistRepository
import app.playback2.PlaybackController
import app.prefs.PlaybackSettings
import app.prefs.SettingsPreferences
import com.garvinor.app.ui.generate.MixLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ArtistViewModel(
    val repository: ArtistRepository,
    val musicPlayer: PlaybackController,
    val mixLauncher: MixLauncher,
    settingsPreferences: SettingsPreferences
) : ViewModel() {
    val mutableState: MutableStateFlow<ArtistState>
    val state: StateFlow<ArtistState>
    var currentArtistName: String = ""
    var currentArtistId: String? = null

    init {
        settingsPreferences.playbackSettings.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), PlaybackSettings())
        mutableState = MutableStateFlow(ArtistTopTracksFetch)
        state = mutableState.asStateFlow()
    }

    fun loadArtist(artistName: String, artistId: String?) {
        // The skip needs all three conditions. After an error, or while a load is still running,
        // the same name and id start a new fetch.
        if (artistName == currentArtistName && artistId == currentArtistId && mutableState.value is ArtistSuccess) {
            return
        }
        currentArtistName = artistName
        currentArtistId = artistId
        viewModelScope.launch {
            // Resetting to the loading state first clears the previous artist's data from the UI
            // before the request starts.
            mutableState.value = ArtistTopTracksFetch
            try {
                val data = repository.getArtistDetails(artistName, artistId)
                mutableState.value = ArtistSuccess(data)
            } catch (e: Exception) {
                // Any Exception becomes an error state. A null message falls back to the fixed
                // text.
                mutableState.value = ArtistError(e.message ?: "Failed to load artist details")
            }
        }
    }

    fun playSong(i: Int) {
        // Outside the success state there are no songs to queue, so the call does nothing.
        val artistSuccess = mutableState.value as? ArtistSuccess ?: return
        val artistPageData = artistSuccess.data
        val list = artistPageData.topSongs
        if (list.isNotEmpty()) {
            // The index is clamped to the list. For example, with 5 songs i=9 plays index 4 and
            // i=-2 plays index 0. The queue is labelled with the artist's name.
            musicPlayer.playQueue(list, i.coerceIn(0, list.lastIndex), artistPageData.name)
        }
    }
}
