/*
 * Holds a queue position, its original track and the media id expected there.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack

data class PendingEnrichment(
    val index: Int,
    val original: PlayableTrack,
    val expectedMediaId: String
)
