/*
 * Sends track-search and artist requests through a shared navigator, trimming the inputs and
 * ignoring a track search whose title is blank or which equals the navigator's last search within
 * 600 ms.
 */
package app.trackstats

import androidx.lifecycle.ViewModel
import app.nav.Navigator
import app.nav.TrackSearch

class PlaybackNavigationViewModel(private val navigator: Navigator) : ViewModel() {

    fun openTrackSearch(title: String, artist: String) {
        val trimmedTitle = title.trim()
        if (trimmedTitle.isEmpty()) return

        val trimmedArtist = artist.trim()
        val search = TrackSearch(trimmedTitle, trimmedArtist, null)
        val now = System.currentTimeMillis()
        
        // Equality covers the trimmed title and artist, so opening " Song " and then "Song" 300 ms
        // apart routes only once.
        if (search == navigator.lastSearch && now - navigator.lastSearchTime < 600) {
            return
        }

        navigator.lastSearchTime = now
        navigator.lastSearch = search
        navigator.router.openSearch(search)
    }

    fun openArtist(name: String) {
        navigator.navigateToArtist(name, null)
    }
}
