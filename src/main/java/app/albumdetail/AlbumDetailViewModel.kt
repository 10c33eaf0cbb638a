/*
 * Holds the album-detail screen state. loadAlbum records which album was requested, then fetches
 * it from the repository in a coroutine on the view model's scope, publishing loading, success or
 * error states through albumStateFlow. playTrack plays from the tracks of a successful load. The
 * state starts as ScrobbleLogger, and the same value is set again at the start of every fetch.
 */
package app.albumdetail

import app.media.DownloadManager
import player.PlaybackController
import app.prefs.PlaybackSettings
import app.prefs.SettingsPreferences
import app.feed2.TrackRepository

class AlbumDetailViewModel(
    private val repository: TrackRepository,
    private val musicPlayer: PlaybackController,
    private val downloadManager: DownloadManager,
    settingsPreferences: SettingsPreferences,
) : androidx.lifecycle.X_2() {
    private var albumId: String? = null

    init {
        val scope = androidx.lifecycle.Q_2.l(this)
        val started = m7.X_2.a(2, 5000L)
        val defaultSettings = PlaybackSettings()
        m7.U_2.o(settingsPreferences.settingsFlow, scope, started, defaultSettings)
    }

    /**
     * Mutable state that outside code sees only through the read-only albumStateFlow.
     */
    private val albumState: m7.h0_2 = m7.U_2.c(ScrobbleLogger)
    val albumStateFlow: m7.O = m7.O(albumState)
    private var albumTitle: String = ""
    private var artistName: String = ""

    fun loadAlbum(albumTitle: String, artistName: String, albumId: String?) {
        // the same album is already loaded
        if (albumTitle == this.albumTitle && artistName == this.artistName && albumId == this.albumId &&
            albumState.getValue() is SuccessState
        ) {
            return
        }
        // These are stored before launching, so the next call compares against this request even
        // if the fetch fails.
        this.albumTitle = albumTitle
        this.artistName = artistName
        this.albumId = albumId
        j7.i_2.c(androidx.lifecycle.Q_2.l(this), null, null, {
            albumState.j(ScrobbleLogger)
            try {
                val details = repository.getAlbumDetails(albumTitle, artistName, albumId)
                albumState.j(SuccessState(details))
            } catch (e: Exception) {
                // A null exception message falls back to the fixed text.
                albumState.j(ErrorState(e.message ?: "Failed to load album details"))
            }
        }, 3)
    }

    /**
     * Does nothing unless the state is SuccessState with at least one track. The label passed to
     * the player joins title and artist, for example "Title — Artist".
     */
    fun playTrack(index: Int) {
        val value = albumState.getValue()
        val success = if (value is SuccessState) value else null
        if (success == null) {
            return
        }
        val album = success.data
        val tracks = album.tracks
        if (!tracks.isEmpty()) {
            // safeIndex comes from passing index, 0 and a value computed from tracks through
            // U0.d_2.y. An empty list returns earlier, so this line never runs for it.
            val safeIndex = U0.d_2.y(index, 0, L6.n_2.V(tracks))
            val curSong = "${album.title} — ${album.artistName}"
            musicPlayer.playTracks(tracks, safeIndex, curSong)
        }
    }
}
