/*
 * Holds every argument of one labeled-item call so it can be replayed later as a (Composer, Int)
 * function, handing each captured value straight to Controls.LabeledItem.
 */
package app.player.ui

import components.Controls
import modifiers.Modifier3
import runtime.Composer
import runtime.RecomposeFlags

class LyricsContentFunction(
    val colorA: Long,
    val colorB: Long,
    val isSelected: Boolean,
    val onClick: (Int) -> Unit,
    val style: Modifier3,
    val isEnabled: Boolean,
    val label: String,
    val isExpanded: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    // Re-runs the content with the captured arguments and refreshed change flags.
    override fun invoke(composer: Composer, changed: Int) {
        // changedFlags gets its lowest bit set before RecomposeFlags.update turns it into this
        // call's flags, while defaultFlags go through exactly as captured.
        Controls.LabeledItem(
            colorA,
            colorB,
            isSelected,
            onClick,
            style,
            isEnabled,
            label,
            isExpanded,
            composer,
            RecomposeFlags.update(changedFlags or 1),
            defaultFlags
        )
    }
}
