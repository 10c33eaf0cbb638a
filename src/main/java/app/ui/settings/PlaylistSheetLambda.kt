/*
 * Restarts one of two checkable playlist lists with the same five captured arguments. It calls
 * checkableList for caseIndex 0 and accountCheckableList for any other value.
 */
package app.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PlaylistSheetLambda(
    private val playlists: List<*>,
    private val selectedIds: Set<*>,
    private val onSave: (Any?, Any?) -> Unit,
    private val onToggle: (Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
    private val caseIndex: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composable: Composer?, value: Int) {
        // Changed flags for the restarted call, with the lowest bit forced on; the incoming value
        // parameter is ignored.
        val typeIndex = updateChangedFlags(changedFlags or 0b1)
        when (caseIndex) {
            0 -> checkableList(playlists, selectedIds, onSave, onToggle, onDismiss, composable, typeIndex)
            else -> accountCheckableList(playlists, selectedIds, onSave, onToggle, onDismiss, composable, typeIndex)
        }
    }
}
