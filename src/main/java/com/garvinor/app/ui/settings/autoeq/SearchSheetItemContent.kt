/*
 * Draws one row of a lazy list of AutoEq entries, showing the entry's name over its subtitle in a
 * clickable column, followed by a divider. Tapping the row runs an EntrySelector built from the
 * view model, the entry and the dismiss callback, and taps are ignored while the shared busy state
 * is true.
 */
package com.garvinor.app.ui.settings.autoeq

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.autoeq.AutoEqEntry

class SearchSheetItemContent(
    private val items: List<AutoEqEntry>,
    private val viewModel: AutoEqViewModel,
    private val onDismiss: () -> Unit,
    private val busy: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val entry = items[index]
        // Entries can't be picked while a profile is being applied
        val enabled = !busy.value
        // The selector is rebuilt only when one of these keys changes, so a busy change recomposes
        // the row without creating a new handler.
        val onClick = remember(viewModel, entry, onDismiss) {
            EntrySelector(viewModel, entry, onDismiss)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled, onClick = onClick)
                .padding(vertical = 10.dp),
        ) {
            Text(
                text = entry.name,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = entry.subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The divider sits outside the Column, so it is not part of the clickable area.
        HorizontalDivider()
    }
}
