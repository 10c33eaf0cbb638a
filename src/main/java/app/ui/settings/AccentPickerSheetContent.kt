/*
 * Lays out a custom accent colour sheet whose three sliders write straight into caller-owned hue,
 * saturation and lightness states, so the caller recomposes and passes back selectedColor for the
 * preview and for Apply. The function never turns the slider values into a colour itself, so
 * selectedColor must be derived by the caller. Custom and Apply hand control back through the two
 * callbacks.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppShapes

/**
 * Holds no state of its own beyond the passed MutableState objects, and each slider drag replaces
 * the whole value; for example, dragging hue to 200 sets hue.value to 200f.
 */
@Composable
internal fun AccentPickerSheetContent(
    selectedColor: Color,
    hue: MutableState<Float>,
    saturation: MutableState<Float>,
    lightness: MutableState<Float>,
    onCustomColorClick: () -> Unit,
    onColorSelected: (Color) -> Unit
) {
    Column(modifier = Modifier.padding(20.dp)) {
        Text("Custom Color", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
        Spacer(modifier = Modifier.height(16.dp))
        // Preview of the colour currently built from the sliders
        Box(
            modifier = Modifier.fillMaxWidth().height(80.dp).clip(RoundedCornerShape(20.dp)).background(color = selectedColor)
                .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(20.dp))
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text("Hue", style = MaterialTheme.typography.labelLarge)
        // Hue runs in degrees from 0 to 360.
        Slider(value = hue.value, onValueChange = { hue.value = it }, valueRange = 0f..360f)
        Text("Saturation", style = MaterialTheme.typography.labelLarge)
        Slider(value = saturation.value, onValueChange = { saturation.value = it }, valueRange = 0f..1f)
        Text("Lightness", style = MaterialTheme.typography.labelLarge)
        // Lightness is limited to 0.15..0.85, so this slider can never produce a lightness of 0 or
        // 1.
        Slider(value = lightness.value, onValueChange = { lightness.value = it }, valueRange = 0.15f..0.85f)
        Spacer(modifier = Modifier.height(12.dp))
        // Both buttons take weight 1f, so they split the row width equally after the 10 dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedButton(onClick = onCustomColorClick, modifier = Modifier.weight(1f).height(48.dp), shape = AppShapes.button) { Text("Custom") }
            // Sends the selectedColor of the current composition, not a colour recomputed from the
            // slider states.
            Button(onClick = { onColorSelected(selectedColor) }, modifier = Modifier.weight(1f).height(48.dp), shape = AppShapes.button) { Text("Apply") }
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}
