/*
 * Draws the placeholder row for a lazy list with no tracks: a full-width box with 48dp of vertical
 * padding that centers muted text.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EmptyTracksItem {

    /**
     * This is a LazyItemScope extension, so it can only be called inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text("No tracks yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
