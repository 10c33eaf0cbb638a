/*
 * Lays out the home stats summary as a column. It holds a full-width primaryContainer panel
 * showing the total and an action button, then a 12dp gap, then a row of three equal-width
 * labelled counts for tracks, artists and albums. The panel is drawn by StatsPanelContent branch
 * 1, with onAction passed in as extra.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppShapes

class TopStatsRowContent(
    val totalCount: Long,
    val onAction: () -> Unit,
    val tracks: Long,
    val artists: Long,
    val albums: Long,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = AppShapes.highlight,
                color = MaterialTheme.colorScheme.primaryContainer,
                content = StatsPanelContent(
                    branch = 1,
                    count = totalCount,
                    extra = onAction,
                ),
            )
            Spacer(
                modifier = Modifier.height(12.dp),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each weight(1f) takes an equal share of the width left after the two 8dp gaps,
                // so the three cells stay the same size whatever the length of their numbers.
                LabelValue(
                    label = "Tracks",
                    value = tracks,
                    modifier = Modifier.weight(1f),
                )
                LabelValue(
                    label = "Artists",
                    value = artists,
                    modifier = Modifier.weight(1f),
                )
                LabelValue(
                    label = "Albums",
                    value = albums,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
