/*
 * Renders a queue menu entry for a playable track. Kind 0 shows Play next, and any other kind
 * shows Add to queue. Each click launches its job on the controller's scope and calls onDone right
 * away, without waiting for the job to finish.
 */
package app.trackstats

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QueuePlayNext
import androidx.compose.runtime.Composable
import com.garvinor.app.playback.PlayableTrack
import glyphs.AccountIcons
import kotlinx.coroutines.launch
import menu.MenuItem
import app.playback2.PlayTrackCoroutine
import player.PlaybackController
import app.playback2.TrackResolveJob2

class QueueMenuItems(
    val playbackActions: PlaybackController,
    val track: PlayableTrack,
    val onDone: () -> Unit,
    val kind: Int,
) : @Composable (MenuPosition) -> Unit {
    @Composable
    override fun invoke(pos: MenuPosition) {
        when (kind) {
            // Play next launches PlayTrackCoroutine, and the else branch launches
            // TrackResolveJob2. Both get null, the same track and the controller.
            0 -> MenuItem(Icons.Filled.QueuePlayNext, "Play next", position = pos, onClick = { playbackActions.scope.launch(block = PlayTrackCoroutine(null, track, playbackActions)); onDone() })
            else -> MenuItem(AccountIcons.queueIcon(), "Add to queue", position = pos, onClick = {
                playbackActions.scope.launch(block = TrackResolveJob2(null, track, playbackActions))
                onDone()
            })
        }
    }
}
