/*
 * Stores StatsCard's six arguments so the card can be passed around as a composable no-argument
 * lambda. invoke forwards them by position, so the constructor order must stay aligned with
 * StatsCard's parameter order.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class StatsCardContent(
    val containerColor: Color,
    val contentColor: Color,
    val borderColor: Color,
    val shadowColor: Color,
    val onClick: () -> Unit,
    val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StatsCard(
            containerColor,
            contentColor,
            borderColor,
            shadowColor,
            onClick,
            modifier,
        )
    }
}
