/*
 * Builds composable pieces of the player settings screen, each pairing a selection callback with a
 * MutableState that the piece both reads and writes. SpeedDropdown lists playback speed options as
 * menu items; picking one reports its value and sets the state to false. CrossfadeCard and
 * ScrobbleCard each draw a labelled card with a slider bound to a float state. The first reports
 * every change as it happens and the second only when dragging finishes. Callers draw a piece by
 * calling content with a ColumnScope.
 */
package app.genres

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.settings.SettingsIcon

/**
 * T is the type handed to onSelect and S the type held in state; they differ only for the
 * dropdown, whose state is a Boolean.
 */
sealed class PlayerSettingsContent<T, S>(
    val onSelect: (T) -> Unit,
    val state: MutableState<S>
) {
    class SpeedDropdown(onSelect: (String) -> Unit, state: MutableState<Boolean>) : PlayerSettingsContent<String, Boolean>(onSelect, state) {
        @Composable
        override fun content(scope: ColumnScope) {
            // Each option is a (value, label) pair
            for ((value, label) in playbackSpeedOptions) {
                // Selecting an item reports its value first and then sets state to false, the only
                // write this piece makes to its state.
                DropdownMenuItem(
                    text = { Text(label) },
                    onClick = {
                        onSelect(value)
                        state.value = false
                    }
                )
            }
        }
    }

    class CrossfadeCard(onSelect: (Float) -> Unit, state: MutableState<Float>) : PlayerSettingsContent<Float, Float>(onSelect, state) {
        @Composable
        override fun content(scope: ColumnScope) {
            // Reading through the delegate ties this composable to state, so it recomposes
            // whenever the slider or any other writer changes the value.
            val value by state
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SettingsIcon(
                        x0.c_2.G(),
                        MaterialTheme.colorScheme.secondaryContainer,
                        MaterialTheme.colorScheme.onSecondaryContainer
                    )
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        Text("Crossfade duration", fontWeight = T0.B_2.y, style = MaterialTheme.typography.bodyLarge)
                        // toInt truncates the float, so a value of 3.0 is shown as 3 sec blend.
                        Text("${value.toInt()} sec blend", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // A range of 1 to 10 with 8 steps gives 10 stops, one per whole second. Each
                // change is written to state and reported at once, so onSelect fires repeatedly
                // during a drag.
                Slider(
                    value = value,
                    onValueChange = {
                        state.value = it
                        onSelect(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    valueRange = 1f..10f,
                    steps = 8
                )
                // These end labels only mirror the slider's 1 to 10 range and must be changed
                // along with valueRange.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    Text("1 sec", color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
                    Text("10 sec", color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }

    class ScrobbleCard(onSelect: (Float) -> Unit, state: MutableState<Float>) : PlayerSettingsContent<Float, Float>(onSelect, state) {
        @Composable
        override fun content(scope: ColumnScope) {
            // The label and the slider both read this value, so a drag updates the percentage text
            // before onSelect is called.
            val value by state
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SettingsIcon(
                        Icons.Filled.Timer,
                        MaterialTheme.colorScheme.secondaryContainer,
                        MaterialTheme.colorScheme.onSecondaryContainer
                    )
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        Text("Scrobble after", fontWeight = T0.B_2.y, style = MaterialTheme.typography.bodyLarge)
                        // A range of 25 to 90 with 12 steps gives 14 stops 5 apart, so the label
                        // moves through 25, 30 and so on up to 90 percent.
                        Text("${value.toInt()}% played (capped at 4 min)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The selection is reported only once dragging ends
                Slider(
                    value = value,
                    onValueChange = { state.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    valueRange = 25f..90f,
                    steps = 12,
                    onValueChangeFinished = { onSelect(state.value) }
                )
            }
        }
    }

    /**
     * Each subclass draws its controls here, and because the function is composable it can only be
     * called from within composition.
     */
    @Composable
    abstract fun content(scope: ColumnScope)
}
