/*
 * Long-press handler for a playlist row. It plays long-press haptic feedback and then toggles the
 * playlist's id in the library selection. Both kind branches do the same two steps in the same
 * order, so the feedback always comes before the selection changes.
 */
package app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.garvinor.app.data.music.YouTubePlaylistSummary

class RemoveTrackAction(
    private val haptics: HapticFeedback,
    private val owner: LibraryViewModel,
    private val playlist: YouTubePlaylistSummary,
    private val kind: Int
): () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                owner.toggleSelection(playlist.id)
            }
            else -> {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                owner.toggleSelection(playlist.id)
            }
        }
    }
}
