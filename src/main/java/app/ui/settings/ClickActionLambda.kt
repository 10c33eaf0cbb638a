/*
 * Handles a tap on a playlist entry by passing its id and the inverted selection flag to onSelect.
 */
package app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.importer.SavedPlaylist
import com.garvinor.app.data.music.YouTubePlaylistSummary

/**
 * Toggles the selection of a playlist after a haptic tick; [kind] 0 handles a
 * [SavedPlaylist], any other value a [YouTubePlaylistSummary].
 */
class ClickActionLambda(
    private val trigger: HapticFeedback,
    private val onSelect: (Any?, Boolean) -> Unit,
    private val item: Any,
    private val enabled: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        var it: Any?
        if (kind == 0) {
            trigger.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            // If kind does not match the item's real type, this cast throws ClassCastException
            // after the haptic tick but before onSelect runs.
            it = (item as SavedPlaylist).id
            // For example, an item shown as selected (enabled true) reports false, which asks for
            // it to be deselected.
            val b = !enabled
            onSelect(it, b)
        } else {
            trigger.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            it = (item as YouTubePlaylistSummary).playlistId
            val b = !enabled
            onSelect(it, b)
        }
    }
}
