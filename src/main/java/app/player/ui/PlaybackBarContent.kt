/*
 * Lays out a player over caller content, anchored to the bottom. A mini player shows when a track
 * is current and the readToggle check on visibleState is false, and an animated full sheet shows
 * when that check is true. A separate track flow appears whenever currentTrack holds a track. The
 * mini player's expand action and the sheet's dismiss action both go through setFlag on
 * visibleState, which switches between the two views. Every playback command is forwarded to
 * playerHost.player.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.playback2.PlaybackChromeState
import com.garvinor.app.playback.PlayableTrack

internal class PlaybackBarContent(
    private val content: @Composable () -> Unit,
    private val playerHost: PlayerViewModel,
    private val visibleState: MutableState<Boolean>,
    private val compact: Boolean,
    private val playerState: State<PlaybackChromeState>,
    private val expandedState: MutableState<Boolean>,
    private val currentTrack: MutableState<PlayableTrack?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Children of the Box stack in order, so the mini player and sheet are drawn above the
        // caller content.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
            content()
            val state = playerState.value
            val current = state.current
            // The sheet's visibility uses the same readToggle check without the negation, so the
            // mini player and the sheet are not both requested for the same result.
            if (current != null && !visibleState.readToggle()) {
                // A compact bar is 92 dp tall with no progress line; otherwise it is 12 dp tall
                // and shows progress.
                MiniPlayer(
                    state = state,
                    playbackEvents = playerHost.playbackEvents,
                    onExpand = { visibleState.setFlag(true) },
                    onTogglePlayPause = playerHost.player::togglePlayPause,
                    onPrevious = playerHost.player::previous,
                    onNext = playerHost.player::next,
                    onStop = playerHost.player::stopAndClear,
                    height = if (compact) 92.dp else 12.dp,
                    showProgress = !compact,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
            // Both slides pass { it } as the offset, so the sheet starts or ends one full height
            // below its place. A damping ratio of 1 gives no overshoot, and the fade takes 180 ms
            // in and 150 ms out.
            AnimatedVisibility(
                visible = visibleState.readToggle() && playerState.value.current != null,
                enter = slideInVertically(animationSpec = spring(dampingRatio = 1f, stiffness = 400f)) { it } +
                    fadeIn(animationSpec = tween(180)),
                exit = slideOutVertically(animationSpec = spring(dampingRatio = 1f, stiffness = 400f)) { it } +
                    fadeOut(animationSpec = tween(150)),
            ) {
                app.player.ui.PlayerSheet(
                    state = playerState.value,
                    playerViewModel = playerHost,
                    expanded = expandedState,
                    onExpandedChange = { expandedState.setFlag(it) },
                    onDismiss = { visibleState.setFlag(false) },
                    onOpenTracks = { expandedState.setFlag(true) },
                )
            }
        }
        // This is rendered after the Box rather than inside it. Setting currentTrack to null
        // through onCancel removes it on the next recomposition.
        currentTrack.value?.let { track ->
            PlayerWithTracks(
                playerViewModel = playerHost,
                track = track,
                onCancel = { currentTrack.value = null },
                onAdvance = {
                    app.player.ui.PlaylistSelected(
                        playerViewModel = playerHost,
                        track = track,
                        state = currentTrack,
                    )
                },
                onOpenLibrary = playerHost::loadPlaylists,
                onLoadCollaboratorPlaylists = playerHost::resolveLikedTrackIds,
                onToggleTrackLike = {
                    PlaybackTimeline(
                        playerViewModel = playerHost,
                        track = track,
                        state = currentTrack,
                    )
                },
            )
        }
    }
}
