/*
 * Picks the text for a button label in a row. A non-empty pending set takes precedence, then a
 * positive missing count, and otherwise a fallback label is shown.
 */
package app.player.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class ContinueButtonLabel(
    private val missingCount: Int,
    private val pendingSet: MutableState<Set<Long>>,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            when {
                // With one pending id and three missing, the label still reads Continue, because
                // the pending check comes first.
                pendingSet.value.isNotEmpty() -> "Continue"
                missingCount > 0 -> "Add missing"
                else -> "Keep unchanged"
            }
        )
    }
}
