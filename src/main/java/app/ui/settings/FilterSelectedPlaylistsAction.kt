/*
 * Handles the confirm step of a playlist import. It takes the current playlist result and keeps
 * only the tracks whose videoId is among the selected ids. When at least one track remains, it
 * marks loading and launches an ImportPlaylistsAction in the given coroutine scope. All state is
 * read from and written to the passed MutableState holders, so the caller's UI sees each change.
 */
package app.ui.settings

import app.playlist3.MusicTrack
import app.playlist3.PlaylistResult
import app.importer.ImportDependencies
import app.ui.settings.ImportPlaylistsAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class FilterSelectedPlaylistsAction(
    private val scope: CoroutineScope,
    private val playlistsState: MutableState<PlaylistResult?>,
    private val selectedIdsState: MutableState<Set<String>>,
    private val isLoadingState: MutableState<Boolean>,
    private val account: ImportDependencies?,
    private val sheetState: v0.a_2,
    private val onToggle: (Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val errorState: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        // With no loaded result the call does nothing, leaving the loading and error states
        // untouched.
        val playlistResult = playlistsState.value ?: return
        val selectedPlaylists = playlistResult.let { pl ->
            val plLength = pl.tracks.size
            val plFilter = mutableListOf<MusicTrack>()
            // Tracks keep their original order: for tracks a, b, c and selected ids {c, a}, the
            // result is a then c.
            for (i in 0 until plLength) {
                val plVal = pl.tracks[i]
                var plAdd = false
                if (selectedIdsState.value.contains(pl.tracks[i].videoId)) {
                    plAdd = true
                }
                if(plAdd) plFilter.add(plVal)
            }
            plFilter
        }

        // An empty selection starts no import and leaves loading false.
        if (selectedPlaylists.isNotEmpty()) {
            // Loading is set before launch, so it is already true when the coroutine starts.
            isLoadingState.value = true
            scope.launch {
                ImportPlaylistsAction(
                    account = account,
                    playlistResult = playlistResult,
                    selectedTracks = selectedPlaylists,
                    sheetState = sheetState,
                    onToggle = onToggle,
                    onDismiss = onDismiss,
                    errorState = errorState,
                    isLoadingState = isLoadingState
                ).run()
            }
        }
    }
}
