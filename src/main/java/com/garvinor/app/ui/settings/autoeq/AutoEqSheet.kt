package com.garvinor.app.ui.settings.autoeq

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.data.autoeq.PeqFilter
import java.util.Locale

/**
 * The AutoEQ sheet of the settings screen: turn the headphone correction on, follow the output
 * device, search the AutoEQ index and pick a profile, then fine-tune its filters and preamp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoEqSheet(
    onDismiss: () -> Unit,
    viewModel: AutoEqViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val enabled by viewModel.enabled.collectAsStateWithLifecycle()
    val autoPerDevice by viewModel.autoPerDevice.collectAsStateWithLifecycle()
    val device by viewModel.currentDevice.collectAsStateWithLifecycle()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val results by viewModel.results.collectAsStateWithLifecycle()
    val indexState by viewModel.indexState.collectAsStateWithLifecycle()
    val busy = viewModel.busy.collectAsStateWithLifecycle()
    val expandedFilter = remember { mutableStateOf(-1) }
    val searching = remember { mutableStateOf(false) }
    LaunchedEffect(viewModel) { viewModel.messages.collect(ToastCollector(context)) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Text("AutoEQ", style = MaterialTheme.typography.titleLarge)
                SwitchLine("Headphone correction", enabled, remember(viewModel) { EnabledSetter(viewModel) })
                SwitchLine(
                    "Per output device" + (device?.label?.let { " · $it" } ?: ""),
                    autoPerDevice,
                    remember(viewModel) { AutoPerDeviceSetter(viewModel) },
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        state.entry?.let { "${it.name} · ${it.subtitle}" } ?: "No profile chosen",
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    TextButton(onClick = {
                        searching.value = !searching.value
                        if (searching.value) viewModel.loadIndex()
                    }) { Text(if (searching.value) "Close search" else "Choose") }
                }
            }
            if (searching.value) {
                item {
                    OutlinedTextField(
                        value = query,
                        onValueChange = remember(viewModel) { QueryHandler(viewModel) },
                        leadingIcon = { Icon(Icons.Filled.Search, null) },
                        placeholder = { Text("Headphone model") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    when (indexState) {
                        AutoEqViewModel.IndexState.LOADING -> CircularProgressIndicator(Modifier.padding(8.dp))
                        AutoEqViewModel.IndexState.ERROR -> TextButton(onClick = { viewModel.loadIndex(force = true) }) {
                            Text("Couldn't load the AutoEQ index. Retry")
                        }
                        else -> Unit
                    }
                }
                val onPicked = { searching.value = false }
                val row = SearchSheetItemContent(results, viewModel, onPicked, busy)
                items(results.size) { index -> row(this, index) }
            } else if (state.entry != null || state.manual) {
                item {
                    Text("Preamp ${formatDb(state.settings.preampDb)}", style = MaterialTheme.typography.labelLarge)
                    Slider(
                        value = state.settings.preampDb.toFloat(),
                        onValueChange = { viewModel.setPreamp(it.toDouble()) },
                        valueRange = -20f..6f,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = { viewModel.autoPreamp() }) { Text("Auto preamp") }
                        OutlinedButton(onClick = { viewModel.addFilter() }) { Text("Add filter") }
                        OutlinedButton(onClick = { viewModel.resetToProfile() }) { Text("Reset") }
                    }
                }
                itemsIndexed(state.settings.filters) { index, filter ->
                    FilterRow(
                        index = index,
                        filter = filter,
                        expanded = expandedFilter.value == index,
                        onToggleExpand = remember(index) { ExpandedFilterToggle(index, expandedFilter) },
                        onChange = remember(viewModel, index) { FilterUpdater(viewModel, index) },
                        onRemove = remember(viewModel, index) { FilterRemover(viewModel, index, expandedFilter) },
                    )
                }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = { viewModel.saveForCurrentDevice() }, enabled = device != null) { Text("Save for this device") }
                        TextButton(onClick = { viewModel.clearProfile() }) { Text("Remove profile") }
                    }
                    Spacer(Modifier.heightIn(min = 24.dp))
                }
            } else {
                item {
                    OutlinedButton(onClick = { viewModel.startManual() }) { Text("Start from a flat curve") }
                    Spacer(Modifier.heightIn(min = 24.dp))
                }
            }
        }
    }
}

@Composable
private fun SwitchLine(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/** One parametric filter: a summary line that expands into frequency, gain and Q sliders. */
@Composable
fun FilterRow(
    index: Int,
    filter: PeqFilter,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    onChange: (PeqFilter) -> Unit,
    onRemove: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onToggleExpand).padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("${index + 1}", style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.width(12.dp))
            Text(
                "${filter.type.code} · ${filter.frequencyHz.toInt()} Hz" +
                    (if (filter.type.hasGain) " · ${formatDb(filter.gainDb)}" else "") +
                    " · Q ${String.format(Locale.ROOT, "%.2f", filter.q)}",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
            )
            IconButton(onClick = onRemove) { Icon(Icons.Filled.Delete, "Remove filter") }
        }
        if (expanded) {
            Text("Frequency", style = MaterialTheme.typography.labelMedium)
            // The slider runs over log2 of the frequency, 20 Hz to 20 kHz.
            Slider(
                value = kotlin.math.log2(filter.frequencyHz.coerceIn(20.0, 20000.0)).toFloat(),
                onValueChange = { onChange(filter.copy(frequencyHz = Math.pow(2.0, it.toDouble()).let { f -> Math.round(f).toDouble() })) },
                valueRange = kotlin.math.log2(20f)..kotlin.math.log2(20000f),
            )
            if (filter.type.hasGain) {
                Text("Gain", style = MaterialTheme.typography.labelMedium)
                Slider(
                    value = filter.gainDb.toFloat(),
                    onValueChange = { onChange(filter.copy(gainDb = Math.round(it * 10) / 10.0)) },
                    valueRange = -12f..12f,
                )
            }
            Text("Q", style = MaterialTheme.typography.labelMedium)
            Slider(
                value = filter.q.toFloat(),
                onValueChange = { onChange(filter.copy(q = Math.round(it * 100) / 100.0)) },
                valueRange = 0.1f..10f,
            )
        }
        HorizontalDivider()
    }
}

private fun formatDb(db: Double): String = String.format(Locale.ROOT, "%+.1f dB", db)
