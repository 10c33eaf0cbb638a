/*
 * Hands the repository's artwork flow to the UI and starts each lookup in viewModelScope, so
 * pending lookups end when the ViewModel is cleared.
 */
package app.trackstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.artwork.ArtworkRepository
import kotlinx.coroutines.launch

class ArtworkViewModel(
    private val repository: ArtworkRepository
) : ViewModel() {
    val artworkFlow = repository.artworkFlow

    fun resolve(trackTitle: String, artistName: String) {
        viewModelScope.launch {
            resolveArtwork(repository, trackTitle, artistName)
        }
    }
}
