/*
 * Implemented as a no-argument function object, it readies the controller for a new queue. It
 * clears transient and stall tracking and empties the player if the player already exists. It then
 * publishes a new state that marks the given track as playing and loading, and refreshes the
 * notification.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack

class PlaybackStateReset(
    private val controller: PlaybackController,
    private val requestId: Long,
    private val shuffleEnabled: Boolean,
    private val track: PlayableTrack,
    private val queue: List<PlayableTrack>,
    private val startIndex: Int,
    private val sourceId: String,
    private val repeatOn: Boolean,
) : () -> Unit {
    override fun invoke() {
        val ctl = controller
        ctl.resetTransientState()
        ctl.resetStallTracking(null)
        // Checking the lazy first avoids creating the player only to stop it.
        if (ctl.playerLazy.isInitialized()) {
            ctl.player.stop()
            ctl.player.clearMediaItems()
        }

        // A negative value becomes a start position of 0.
        val startPosition = requestId.coerceAtLeast(0L)
        // Keep the player's shuffle mode once the player exists
        val shuffle = if (ctl.playerLazy.isInitialized()) {
            ctl.player.shuffleModeEnabled
        } else {
            shuffleEnabled
        }
        ctl.mutableState.value = MusicPlayerState(
            track = track,
            queue = queue,
            qIdx = startIndex,
            qSourceId = sourceId,
            queueRepeatMode = repeatOn,
            isPlaying = true,
            isLoading = true,
            contentPositionMs = startPosition,
            shuffleEnabled = shuffle,
        )
        ctl.refreshNotification()
    }
}
