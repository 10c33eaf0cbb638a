/*
 * Updates a shared set of selected playlist ids when invoked: adding puts item.id in, otherwise it
 * is taken out. The state receives a new set rather than a mutated one.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.importer.SavedPlaylist

internal class LikeToggleAction(
    private val adding: Boolean,
    private val item: SavedPlaylist,
    private val selectionState: MutableState<Set<String>>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Adding an id already present, or removing one that is absent, leaves the set's
                // contents as they were.
                selectionState.value = if (adding) {
                    selectionState.value + item.id
                } else {
                    selectionState.value - item.id
                }
            }
            else -> {
                selectionState.value = if (adding) {
                    selectionState.value + item.id
                } else {
                    selectionState.value - item.id
                }
            }
        }
    }
}
