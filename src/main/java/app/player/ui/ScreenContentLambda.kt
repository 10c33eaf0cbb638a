/*
 * Renders one of three composables chosen by kind, passing enabled and content.
 */
package app.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.AnimationStateReader
import components.MathUtils

internal class ScreenContentLambda(
    private val kind: Int,
    private val enabled: Boolean,
    private val content: Any,
) {
    @Composable
    operator fun invoke() {
        // content must match kind: a Modifier for 0, a () -> Unit for 1, a composable lambda
        // otherwise, or the cast fails.
        when (kind) {
            0 -> PlayerScreens.PlayPauseIcon(enabled, content as Modifier)
            1 -> MathUtils.ActionButton(enabled, content as () -> Unit)
            else -> AnimationStateReader.AnimatedSection(enabled, content as @Composable () -> Unit)
        }
    }
}
