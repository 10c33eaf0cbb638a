/*
 * Draws one row of a lazy track list, as a function object that receives the item scope, index,
 * composer and change flags. It takes the track at index from items and sets checked when that
 * track's videoId is in selectedVideoIds. Clicking the row or toggling the checkbox replaces the
 * shared set with a new one that adds or removes that id. Writing the MutableState causes rows
 * that read it to recompose with the new checked value.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.garvinor.app.data.music.YouTubeMusicTrack

// Row content for one track in the import list: a checkbox plus title and artist.
class YouTubeImportSheetItemContent(
    private val items: List<YouTubeMusicTrack>,
    private val selectedVideoIds: MutableState<Set<String>>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // If the caller left the bits under 0x6 unset, the composer is asked whether scope
        // changed, recording 0x4 if it did and 0x2 if not.
        if (changed and 0x6 == 0) changed = changed or if (composer.changed(
                scope
            )
        ) 0x4 else 0x2
        // The same check is made for index, recording 0x20 if it changed and 0x10 if not.
        if (changed and 0x30 == 0) changed = changed or if (composer.changed(index)) 0x20 else 0x10
        // The body is skipped only when changed and 0x93 equals 0x92. For example, 0x2 and 0x10
        // from the checks above, 0x80 from the caller and 0x1 clear give 0x92, so skipToGroupEnd
        // keeps the earlier row.
        if (composer.shouldExecute(
                changed and 0x93 != 0x92,
                changed and 0x1
            )
        ) {
            // Trace events are sent only while a trace is running, and this start is paired with
            // the end below.
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // index must lie within items, or this lookup throws.
            val track = items[index]
            // This group must be closed by endReplaceGroup before the trace ends.
            composer.startReplaceGroup(-1329304576)
            sourceInformation(composer, "CN(track)*310@13839L177,306@13630L2014:YouTubeImportSheet.kt#x27s66")
            // The click handler below uses this value from composition time, not a fresh read of
            // the set.
            val checked = selectedVideoIds.value.contains(track.videoId)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(12.dp)
                    )
                    .clickable(
                        onClick = {
                            selectedVideoIds.value = if (checked) {
                                // For example, with the set {a, b}, clicking checked track a
                                // stores {b}.
                                selectedVideoIds.value - track.videoId
                            } else {
                                selectedVideoIds.value + track.videoId
                            }
                        }
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 6.dp
                    )
            ) {
                // onCheckedChange passes the new state, and adding an id that is already present
                // leaves the set unchanged.
                Checkbox(
                    checked = checked,
                    colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary),
                    onCheckedChange = { value ->
                        selectedVideoIds.value = if (value) {
                            selectedVideoIds.value + track.videoId
                        } else {
                            selectedVideoIds.value - track.videoId
                        }
                    }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the text column the width left after the checkbox and spacer,
                // so long titles end in an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = track.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = track.artist,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
        composer.skipToGroupEnd()
    }
    }
}
