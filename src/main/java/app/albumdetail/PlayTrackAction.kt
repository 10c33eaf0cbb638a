/*
 * Click action that calls a(0) on the playback object and then stores the track as the selected
 * one. Both kind branches do the same thing, so kind never changes the result.
 */
package app.albumdetail

import U.Z_2
import com.garvinor.app.playback.PlayableTrack

class PlayTrackAction(
    private val playback: v0.a_2,
    private val track: PlayableTrack,
    private val selectedTrack: Z_2,
    private val kind: Int,
) : Z6.a_2 {
    override fun b(): Any? {
        when (kind) {
            0 -> {
                (playback as v0.b_2).a(0)
                selectedTrack.setValue(track)
            }
            else -> {
                (playback as v0.b_2).a(0)
                selectedTrack.setValue(track)
            }
        }
        return Unit
    }
}
