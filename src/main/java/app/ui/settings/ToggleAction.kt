/*
 * Boolean-driven handler whose target is read by kind. Kind 0 selects or deselects the shown
 * library playlists, 1 toggles a back-press callback, and 2 sets shuffle mode. Any other kind runs
 * a callback only when next is true. The secondary constructor builds that callback form with kind
 * 3.
 */
package app.ui.settings

import androidx.activity.OnBackPressedCallback
import app.playback2.PlaybackController
import kotlinx.coroutines.flow.update

class ToggleAction(
    private val kind: Int,
    private val target: Any,
    private val next: Boolean,
) : () -> Unit {
    constructor(next: Boolean, callback: () -> Any?) : this(3, callback, next)

    override fun invoke() {
        when (kind) {
            0 -> {
                // Selects or deselects every playlist of the list that is currently shown
                val select = !next
                (target as LibraryViewModel).uiState.update { state ->
                    val visible = when (state.source) {
                        // In search mode the shown list is the search results; every other source
                        // shows the saved playlists.
                        PlaylistSource.SEARCH -> state.searchResults
                        else -> state.playlists
                    }
                    // Set arithmetic leaves other ids alone. With {a,x} selected and {a,b} shown,
                    // next false gives {a,b,x} and next true gives {x}.
                    val ids = visible.map { it.id }.toSet()
                    state.copy(
                        selectedIds = if (select) state.selectedIds + ids else state.selectedIds - ids
                    )
                }
            }

            1 -> (target as OnBackPressedCallback).isEnabled = next

            2 -> {
                val controller = target as PlaybackController
                // Skips the update when shuffle already matches, so repeating a value neither
                // touches state nor saves again.
                if (controller.player.shuffleModeEnabled != next) {
                    controller.player.shuffleModeEnabled = next
                    controller.state.update { it.copy(shuffleEnabled = next) }
                    // Saves only after both the player and the state flow hold the new mode.
                    controller.saveState()
                }
            }

            else -> if (next) {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Any?)()
            }
        }
    }
}
