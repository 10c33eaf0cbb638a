/*
 * Acts as a click handler that launches FetchArtworkCoroutine in viewModelScope for the given
 * song's name and artist. Every caseIndex runs the same code.
 */
package app.playlist

import com.garvinor.app.data.generate.GeneratedTrack
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SongActionLambda(
    private val caseIndex: Int,
    private val viewModel: PlaylistViewModel,
    private val song: GeneratedTrack,
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Name and artist are read at click time, before the launch, so the coroutine uses
                // the values from that moment.
                val name = song.name
                val artist = song.artist
                viewModel.viewModelScope.launch {
                    FetchArtworkCoroutine(viewModel, name, artist).run()
                }
            }

            else -> {
                val name = song.name
                val artist = song.artist
                viewModel.viewModelScope.launch {
                    FetchArtworkCoroutine(viewModel, name, artist).run()
                }
            }
        }
    }
}
