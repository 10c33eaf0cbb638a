/*
 * Shows the accent colour settings as a labelled card whose body is a padded mode selector. The
 * selector reads mode and colour from colorStateHolder and sends changes and colour-wheel requests
 * straight to the SettingsViewModel. The LazyItemScope overload builds the label, spacer and card,
 * then fills the card through the ColumnScope overload.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.AccentSettings
import app.prefs.AccentMode

@Composable
internal fun ColumnScope.AccentCardContent(viewModel: SettingsViewModel, colorStateHolder: State<AccentSettings?>) {
    Column(modifier = Modifier.padding(20.dp)) {
        // While no AccentSettings are loaded, the selector shows MANUAL mode and gets a null
        // colour.
        val mode = colorStateHolder.value?.mode ?: AccentMode.MANUAL
        SettingsComponents.colorModeSelector(
            mode = mode,
            color = colorStateHolder.value?.color,
            onModeChange = { viewModel.setAccentMode(it) },
            onColorChange = { viewModel.setAccentColor(it) },
            onOpenColorWheel = viewModel::openColorWheel,
        )
    }
}

@Composable
internal fun LazyItemScope.AccentCardContent(viewModel: SettingsViewModel, colorStateHolder: State<AccentSettings?>) {
    Column {
        SettingsComponents.sectionLabel("Accent")
        Spacer(modifier = Modifier.height(10.dp))
        Card(
            shape = SettingsComponents.cardShape,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.G),
        ) {
            // Inside the Card content lambda, ColumnScope is the innermost receiver, so this calls
            // the padded ColumnScope overload rather than recursing into this one.
            AccentCardContent(viewModel, colorStateHolder)
        }
    }
}
