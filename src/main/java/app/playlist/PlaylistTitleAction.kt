/*
 * Acts as a click handler whose caseIndex picks the action: renaming for 0 and 1, a sort mode for
 * 2 to 5, or creating a playlist for any other index. The type titleState holds must match that
 * index.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PlaylistTitleAction(
    private val caseIndex: Int,
    private val viewModel: PlaylistViewModel,
    private val titleState: MutableState<*>,
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // titleState must hold a String here and in the fallback branch, and a Boolean for
                // 2 to 5. A mismatch throws ClassCastException when the handler is invoked.
                val it = titleState.value as String
                viewModel.renamePlaylist(it)
            }

            1 -> {
                val it = titleState.value as String
                viewModel.renamePlaylist(it)
            }

            2 -> {
                // Sets the sort mode first, then writes false into the shared Boolean state.
                viewModel.setSortMode(PlaylistSortOrder.DATE_DESC)
                (titleState as MutableState<Boolean>).value = false
            }

            3 -> {
                viewModel.setSortMode(PlaylistSortOrder.DATE_ASC)
                (titleState as MutableState<Boolean>).value = false
            }

            4 -> {
                viewModel.setSortMode(PlaylistSortOrder.NAME)
                (titleState as MutableState<Boolean>).value = false
            }

            5 -> {
                viewModel.setSortMode(PlaylistSortOrder.TRACK_COUNT)
                (titleState as MutableState<Boolean>).value = false
            }

            else -> {
                val it = titleState.value as String
                // Blank titles such as "" or "   " launch nothing. Otherwise ImportPlaylistJob
                // runs in viewModelScope, off the click.
                if (!it.isBlank()) viewModel.viewModelScope.launch {
                    ImportPlaylistJob(viewModel, it).run()
                }
            }
        }
    }
}
