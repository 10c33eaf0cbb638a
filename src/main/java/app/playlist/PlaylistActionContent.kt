/*
 * Supplies the content of an action button row. kind picks which action is composed and selected
 * picks between its two forms: for example, kind 1 with selected true gives "Sync" and with false
 * gives "Restore". Kinds 2 and 4 share the same label pair and differ only in passing T0.B_2.A or
 * null in the same argument.
 */
package app.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

class PlaylistActionContent(
    private val selected: Boolean,
    private val kind: Int,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed since the last composition: keep the previous content
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // In every branch the first string of each pair is used when selected is true; any kind
        // above 4 falls to the else branch.
        when (kind) {
            0 -> {
                // Kind 0 composes an icon chosen by selected, then A.c_2.b with a modifier built
                // from 8, then the label, styled from the value consumed through Q.M2_2.a.
                val icon = if (selected) b7.a_2.g0() else S3.a_2.r()
                val modifier = g0.n_2.b
                Q.s0_2.b(icon, null, androidx.compose.foundation.layout.d_2.l(modifier, 26), 0L, composer, 432, 8)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, 8))
                val label = if (selected) "Playing" else "Play"
                val style = (composer.consume(Q.M2_2.a) as Q.L2).h
                Q.G2_2.b(
                    label, null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 196608, 0, 65502,
                )
            }

            1 -> Q.G2_2.b(
                if (selected) "Sync" else "Restore",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070,
            )

            2 -> Q.G2_2.b(
                if (selected) "Deselect All" else "Select All",
                null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 196608, 0, 131038,
            )

            3 -> Q.G2_2.b(
                if (selected) "Hide All" else "Show All",
                null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 196608, 0, 131038,
            )

            4 -> Q.G2_2.b(
                if (selected) "Deselect All" else "Select All",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070,
            )

            else -> {
                // Each alternative opens a replaceable group with its own key, so when selected
                // flips, Compose replaces that group's content instead of matching it against the
                // other branch's calls.
                if (selected) {
                    composer.startReplaceableGroup(246297479)
                    val color = (composer.consume(Q.e0_2.a) as Q.c0_2).b
                    T4.d_2.e(null, color, 20, 0.0f, composer, 384, 9)
                } else {
                    composer.startReplaceableGroup(246603480)
                    Q.G2_2.b(
                        "Connect with Last.fm", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 6, 0, 131070,
                    )
                }
                // This single end call closes whichever group was opened, so each branch must open
                // exactly one group.
                composer.endReplaceableGroup()
            }
        }
    }
}
