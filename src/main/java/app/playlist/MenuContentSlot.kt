/*
 * Supplies one of two contents for a Q.B0_2.k call, chosen by mode: both pass a
 * PlaylistHeaderContent built from playlist, but mode 0 passes B.m_2 with header, state,
 * expandedState and 16 as the first argument and header variant 1, while mode 1 passes
 * PlaybackActionCallback with those values plus playlist and variant 2. Both branches use the same
 * mask check.
 */
package app.playlist

import app.genres.PlaybackActionCallback
import app.importer.ImportCallback
import app.importer.SavedPlaylist
import kotlin.jvm.internal.Lambda

class MenuContentSlot : Lambda<Unit>, Function2<U.o_2, Int, Unit> {
    /**
     * Fixed by the constructor: 0 when header comes first, 1 when playlist comes first; invoke
     * sends any value but 0 to the else branch.
     */
    @JvmField val mode: Int
    @JvmField val header: ImportCallback
    @JvmField val state: U.Z_2<Boolean>
    @JvmField val expandedState: U.Z_2<Boolean>
    @JvmField val playlist: SavedPlaylist

    /**
     * The overloads differ only in parameter order, so Kotlin picks one by whether the first
     * argument is an ImportCallback or a SavedPlaylist; swapping the arguments at a call site
     * switches the mode.
     */
    constructor(
        header: ImportCallback,
        state: U.Z_2<Boolean>,
        expandedState: U.Z_2<Boolean>,
        playlist: SavedPlaylist,
    ) : super(2) {
        this.mode = 0
        this.header = header
        this.state = state
        this.expandedState = expandedState
        this.playlist = playlist
    }

    constructor(
        playlist: SavedPlaylist,
        header: ImportCallback,
        state: U.Z_2<Boolean>,
        expandedState: U.Z_2<Boolean>,
    ) : super(2) {
        this.mode = 1
        this.playlist = playlist
        this.header = header
        this.state = state
        this.expandedState = expandedState
    }

    override fun invoke(
        composer: U.o_2,
        mask: Int,
    ) {
        when (mode) {
            0 -> {
                // Mask 2 with A() true skips the body; e.g. mask 6 gives 6 and 0xb = 2 and also
                // skips, while mask 3 emits the content.
                if ((mask and 0xb) == 2 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    Q.B0_2.k(
                        B.m_2(
                            header,
                            state,
                            expandedState,
                            16,
                        ),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        c0.b_2.c(733813554, composer, PlaylistHeaderContent(playlist, 1)),
                        composer,
                        805306368,
                        510,
                    )
                }
            }

            else -> {
                if ((mask and 0xb) == 2 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    Q.B0_2.k(
                        PlaybackActionCallback(
                            playlist,
                            header,
                            state,
                            expandedState,
                            2,
                        ),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        c0.b_2.c(924224730, composer, PlaylistHeaderContent(playlist, 2)),
                        composer,
                        805306368,
                        510,
                    )
                }
            }
        }
    }
}
