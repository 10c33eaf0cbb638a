/*
 * Turning off the visibility checks lets this file call updateChangedFlags from the Compose
 * runtime. The class keeps every GroupIcon argument so that it can run again as a (Composer, Int)
 * block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.trackstats

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Re-runs GroupIcon with its captured arguments when its scope recomposes.
internal class TitledCardLambda(
    private val brush: ImageVector,
    private val containerColor: Long,
    private val contentColor: Long,
    private val modifier: Modifier,
    private val strokeWidth: Float,
    private val cornerRadius: Float,
    private val changed: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * The incoming flags are ignored. The stored flags get their lowest bit set and go through
     * updateChangedFlags, and defaults is passed on as it was stored.
     */
    override fun invoke(composer: Composer, ignoredChanged: Int) {
        GroupIcon(
            brush,
            containerColor,
            contentColor,
            modifier,
            strokeWidth,
            cornerRadius,
            composer, updateChangedFlags(changed or 1), defaults)
    }
}
