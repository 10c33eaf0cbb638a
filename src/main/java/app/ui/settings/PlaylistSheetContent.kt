/*
 * Builds the body of a playlist selection sheet in one of two layouts, chosen by caseIndex. Case 0
 * picks playlists to sync, and any other value picks which account playlists are shown. Both
 * layouts stack a header with a toggle-all button, then either an empty-state message or a lazy
 * list from LazyListBuilder, then a full-width button that calls onDismiss. The same sheetState,
 * onToggle, enabled, selectedIds and onSave values are passed on to ToggleLambda, ToggleAllLabel
 * and LazyListBuilder, each with an index tied to the layout.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import app.ui.common.ToggleAllLabel
import app.ui.settings.ToggleLambda
import app.ui.settings.LazyListBuilder
import app.ui.util.bottomInsetPadding

class PlaylistSheetContent(
    private val playlists: List<*>,
    private val onDismiss: () -> Unit,
    private val sheetState: v0.a_2,
    private val onToggle: (Any?) -> Unit,
    private val enabled: Boolean,
    private val selectedIds: Set<*>,
    private val onSave: (Any?, Any?) -> Unit,
    private val caseIndex: Int
) : Function3<ColumnScope, Composer?, Int, Unit> {
    /**
     * p1 and p3 are not read; only caseIndex decides which layout is emitted.
     */
    override fun invoke(p1: ColumnScope, p2: Composer?, p3: Int) {
        when (caseIndex) {
            0 -> {
                // imePadding lifts the content above the on-screen keyboard. The bottom padding
                // adds 32 dp on top of bottomInsetPadding so the final button clears the system
                // inset.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = bottomInsetPadding() + 32.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp, bottom = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Weight 1 gives the title texts all the width left after the toggle
                        // button, so long text wraps instead of pushing the button off the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "Sync Playlists",
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleLarge
                            )

                            Text(
                                text = "Choose which playlists mirror to YouTube Music",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }

                        // The toggle action and its label get indices 0 and 2 here, and 1 and 3 in
                        // the other layout; these pairs must stay in step with caseIndex.
                        TextButton(onClick = ToggleLambda(sheetState, onToggle, enabled, 0)) {
                            // The label is invoked directly inside the button's row scope, with
                            // the current composer and changed flags of 0.
                            ToggleAllLabel(enabled, 2).invoke(this, currentComposer, 0)
                        }
                    }

                    // ————————————— List —————————————
                    if (playlists.isEmpty()) {
                        // Shown in place of the list when there are no playlists, with 40 dp of
                        // vertical padding so the sheet keeps some height.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 40.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "No playlists in your library yet",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    } else {
                        // weight(1f, fill = false) lets the list shrink to its content but never
                        // grow past the space left by the header and button. This keeps the
                        // dismiss button visible when there are many rows.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f, fill = false),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            content = LazyListBuilder(playlists, selectedIds, sheetState, onSave, 0)
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // The button only calls onDismiss; its content is a shared value from
                    // PlaylistSheetSingletons.
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = CircleShape,
                        content = PlaylistSheetSingletons.syncButtonContent
                    )
                }
            }

            else -> {
                // Same structure as case 0, but with different wording, no top padding on the
                // header row, and a list capped by height instead of weight.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = bottomInsetPadding() + 32.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "YouTube Playlists Shown",
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleLarge
                            )

                            Text(
                                text = "Choose which account playlists appear in LastWave",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }

                        // Indices 1 and 3 pair with this layout as 0 and 2 do with case 0.
                        TextButton(onClick = ToggleLambda(sheetState, onToggle, enabled, 1)) {
                            ToggleAllLabel(enabled, 3).invoke(this, currentComposer, 0)
                        }
                    }

                    // ————————————— List —————————————
                    if (playlists.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 40.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // This empty-state text sets no typography style, unlike case 0, so it
                            // takes the surrounding default text style.
                            Text(
                                text = "No YouTube playlists found",
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    } else {
                        // The list is capped at 480 dp and scrolls beyond that; with few playlists
                        // it stays at its content height.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 480.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            content = LazyListBuilder(playlists, selectedIds, sheetState, onSave, 1)
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // Dismisses the same way as case 0, with content from youTubeButtonContent.
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = CircleShape,
                        content = PlaylistSheetSingletons.youTubeButtonContent
                    )
                }
            }
        }
    }
}
