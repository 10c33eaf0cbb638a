/*
 * Supplies the play/pause icon: isPlaying picks b7.a_2.g0(), otherwise S3.a_2.r(), labelled "Play
 * or pause".
 */
package app.player.ui

import Q.s0_2

object PlayPauseContent : (t.h_2, Boolean, U.o_2, Int) -> Unit {
    override fun invoke(scope: t.h_2, isPlaying: Boolean, composer: U.o_2, changed: Int) {
        val icon = if (isPlaying) b7.a_2.g0() else S3.a_2.r()
        s0_2.b(icon, "Play or pause", androidx.compose.foundation.layout.d_2.d(g0.n_2.b, 1.0f), 0L, composer, 432, 8)
    }
}
