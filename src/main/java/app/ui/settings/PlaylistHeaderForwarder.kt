/*
 * Holds a set of arguments and, when invoked from a composable, passes them to levelMeter
 * unchanged and in the same order. This lets the call be stored as an object.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class PlaylistHeaderForwarder(
    private val alpha: Float,
    private val style: Int,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val onClick: (Float) -> Unit,
    private val content: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        levelMeter(
            alpha,
            style,
            enabled,
            modifier,
            onClick,
            content,
        )
    }
}
