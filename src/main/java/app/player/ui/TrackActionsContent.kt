/*
 * Wraps a PlaybackSlider call in a composable function object. It captures all six arguments at
 * construction and forwards them unchanged on every invocation, so the slider can be passed where
 * a composable taking no arguments is expected.
 */
package app.player.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class TrackActionsContent(
    private val weight: Float,
    private val onChange: (Float) -> Unit,
    private val onAction: () -> Unit,
    private val scope: ColumnScope,
    private val enabled: Boolean,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        app.player.ui.PlaybackSlider(
            weight = weight,
            onChange = onChange,
            scope = scope,
            onAction = onAction,
            enabled = enabled,
            modifier = modifier,
        )
    }
}
