/*
 * Holds the arguments for one of three composables and, in ContentBody, calls the one its tag
 * picks: the track dialog, c_2.c or the accent mode selector. Each public constructor fixes the
 * tag and fills shared untyped slots, which ContentBody casts back to their real types.
 */
package app.home

import androidx.compose.runtime.Composable
import com.garvinor.app.data.repository.HomeTrack
import app.prefs.AccentMode
import app.ui.settings.modeSelector
import i6.c_2

/** Recomposition bodies that re-invoke a track dialog, an action panel or a mode selector. */
class ContentWrapper private constructor(val kind: Int, val primaryAction: () -> Unit, val secondaryAction: () -> Unit, val tertiaryAction: Function<*>, val changedBits: Int, val track: Any?, val title: Any?) {
    /**
     * Tag 1: track and title carry lambdas here, not a track and a string.
     */
    constructor(primaryAction: () -> Unit, secondaryAction: () -> Unit, tertiaryAction: () -> Unit, track: () -> Unit, title: () -> Unit, changedBits: Int) : this(1, primaryAction, secondaryAction, tertiaryAction, changedBits, track, title)

    /**
     * Tag 2: the selection callback goes in tertiaryAction and the mode in track.
     */
    constructor(mode: AccentMode, title: String, onSelect: (AccentMode) -> Unit, primaryAction: () -> Unit, secondaryAction: () -> Unit, changedBits: Int) : this(2, primaryAction, secondaryAction, onSelect, changedBits, mode, title)

    constructor(track: HomeTrack, title: String, primaryAction: () -> Unit, secondaryAction: () -> Unit, tertiaryAction: () -> Unit, changedBits: Int) : this(0, primaryAction, secondaryAction, tertiaryAction, changedBits, track, title)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun ContentBody() {
        // else is reached only by tag 2, as the three public constructors set only 0, 1 or 2.
        when (kind) {
            0 -> ProfileDialogs.trackDialog(track as HomeTrack, title as String, primaryAction, secondaryAction, tertiaryAction as () -> Unit)
            1 -> c_2.c(primaryAction, secondaryAction, tertiaryAction as () -> Unit, track as () -> Unit, title as () -> Unit)
            else -> modeSelector(track as AccentMode, title as String, tertiaryAction as (AccentMode) -> Unit, primaryAction, secondaryAction)
        }
    }
}
