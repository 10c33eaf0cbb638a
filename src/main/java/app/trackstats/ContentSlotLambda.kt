/*
 * Rebuilds a ContentSlot call from captured arguments so Compose can replay it when the scope is
 * invalidated.
 */
package app.trackstats

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restarts ContentSlot with the same arguments when its scope is invalidated
class ContentSlotLambda(
    private val index: Int,
    private val modifier: Modifier,
    private val fraction: Float,
    private val content: Function4<*, *, *, *, *>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Setting the lowest changed bit forces the rerun instead of skipping; the incoming flags
        // argument is ignored.
        ContentSlot(index, modifier, fraction, content, composer, updateChangedFlags(changed or 1), defaults)
    }
}
