/*
 * Shows a dialog for adjusting a lyrics timing offset in milliseconds, and reports every edit to
 * the caller right away through onSelect rather than waiting for a confirm. A local `ms` state
 * holds the value on screen. The slider and the step buttons both write to it, then pass the new
 * value to onSelect. Both the Done button and dismissal only call onDismiss, so closing the dialog
 * never reverts an edit.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.roundToLong

@Composable
fun LyricsOffsetDialog(
    currentMs: Long,
    onSelect: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on currentMs, so when the caller passes back a different offset, the local state
    // restarts from that value. If the caller passes the same value, the state keeps its own edits
    // across recompositions.
    var ms by remember(currentMs) { mutableLongStateOf(currentMs) }
    // No cancel path exists because every change has already gone out through onSelect, so "Done"
    // and dismissal are the same action.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Done") } },
        title = { Text("Lyrics offset") },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "Nudges the highlight when a provider's timestamps run early or " +
                        "late. + shows lyrics early (fixes late lyrics), − delays them. " +
                        "Seekbar is unaffected.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Only positive values get an explicit "+"; negative numbers already carry their
                // own sign. For example, 250 shows as "+250 ms" and -250 as "-250 ms".
                Text(
                    text = when {
                        ms == 0L -> "0 ms (off)"
                        ms > 0L -> "+${ms} ms"
                        else -> "${ms} ms"
                    },
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                // The slider covers a narrower range than the step buttons; larger offsets pin it at the edge.
                Slider(
                    value = ms.toFloat().coerceIn(-5000f, 5000f),
                    onValueChange = { v ->
                        val rounded = v.roundToLong()
                        ms = rounded
                        onSelect(rounded)
                    },
                    valueRange = -5000f..5000f,
                )
                // The step buttons clamp to ±10000 ms, twice the slider's range. For example, +1s
                // from 9500 gives 10000, and the slider then sits pinned at its 5000 edge. The
                // weights give the wider labels ("−250", "+250", "Reset") a bit more room.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each step button reads ms, clamps the result, writes it back, and then
                    // passes the stored ms to onSelect. The caller therefore always receives the
                    // clamped value, never the raw sum.
                    OutlinedButton(
                        onClick = { ms = (ms - 1000).coerceIn(-10000, 10000); onSelect(ms) },
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 8.dp),
                    ) { Text("−1s") }
                    OutlinedButton(
                        onClick = { ms = (ms - 250).coerceIn(-10000, 10000); onSelect(ms) },
                        modifier = Modifier.weight(1.1f),
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 8.dp),
                    ) { Text("−250") }
                    OutlinedButton(
                        onClick = { ms = (ms + 250).coerceIn(-10000, 10000); onSelect(ms) },
                        modifier = Modifier.weight(1.1f),
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 8.dp),
                    ) { Text("+250") }
                    OutlinedButton(
                        onClick = { ms = (ms + 1000).coerceIn(-10000, 10000); onSelect(ms) },
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 8.dp),
                    ) { Text("+1s") }
                    // Reset writes 0 both locally and to the caller, and the label then reads "0
                    // ms (off)".
                    FilledTonalButton(
                        onClick = { ms = 0L; onSelect(0L) },
                        modifier = Modifier.weight(1.2f),
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 8.dp),
                    ) { Text("Reset") }
                }
            }
        },
    )
}
