/*
 * Replays a call to PlayerScreens.ColoredIndicator with the modifier, colors and flags captured at
 * construction, so the same call can be invoked again later as a composable function value.
 */
package app.player.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class LikeContentWrapper(
    private val modifier: Modifier,
    private val background: Long,
    private val tint: Long,
    private val changed: Int,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed2: Int) {
        // The incoming changed2 is ignored; the stored changed value gets its lowest bit set,
        // which forces the indicator to recompose instead of skipping, and updateChangedFlags
        // adapts it for this call.
        PlayerScreens.ColoredIndicator(
            modifier = modifier,
            background = background,
            tint = tint,
            composer = composer,
            changed = updateChangedFlags(changed or 1),
            flags = flags,
        )
    }
}
