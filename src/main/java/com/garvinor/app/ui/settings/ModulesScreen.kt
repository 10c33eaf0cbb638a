package com.garvinor.app.ui.settings

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.local.HttpAddonConfig
import com.garvinor.app.data.plugin.InstalledProviderModule

private typealias ModulesSingletons = ComposableSingletons_ModulesScreenKt

/**
 * Provider modules and HTTP add-ons: install a module from its manifest file, turn modules and
 * add-ons on or off, add, edit, check and remove add-ons, and prefer modules over the rest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModulesScreen(
    onBack: () -> Unit,
    viewModel: ModulesViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val modules by viewModel.modules.collectAsStateWithLifecycle()
    val addons by viewModel.addons.collectAsStateWithLifecycle()
    val preferModules by viewModel.preferModules.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()
    val addonHealth = viewModel.addonHealth.collectAsStateWithLifecycle()
    val busy = viewModel.busy.collectAsStateWithLifecycle()
    val editingAddonId = remember { mutableStateOf<String?>(null) }
    val addonInputText = remember { mutableStateOf("") }
    val showAddonDialog = remember { mutableStateOf(false) }

    LaunchedEffect(message) {
        val text = message ?: return@LaunchedEffect
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        viewModel.clearMessage()
    }
    val installLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val bytes = uri?.let { runCatching { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }.getOrNull() }
        if (bytes != null) viewModel.installModule(bytes)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ModulesSingletons.`lambda$1926024155`,
                navigationIcon = { IconButton(onClick = onBack, content = ModulesSingletons.`lambda$671069307`) },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Prefer modules", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text(
                            if (viewModel.builtInBackendAvailable) "Ask modules before the built-in backend"
                            else "The built-in backend is not available on this device",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    Switch(checked = preferModules, onCheckedChange = remember(viewModel) { PreferModulesChangeHandler(viewModel) })
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Provider modules", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    OutlinedButton(onClick = { installLauncher.launch(arrayOf("application/json", "*/*")) }) { Text("Install") }
                }
            }
            val moduleRow = ModuleItemContent(modules, viewModel)
            items(
                modules.size,
                key = ModuleKeyAt({ (it as InstalledProviderModule).manifest.id }, modules),
                contentType = ModuleContentTypeAt({ "module" }, modules),
            ) { index -> moduleRow(this, index) }
            item(content = ModulesSingletons.`lambda$1052529537`)
            item {
                OutlinedButton(onClick = {
                    editingAddonId.value = null
                    addonInputText.value = ""
                    showAddonDialog.value = true
                }) { Text("Add addon") }
            }
            if (addons.isEmpty()) {
                item(content = ModulesSingletons.`lambda$-214186724`)
            } else {
                val addonRow = AddonItemContent(addons, addonHealth, viewModel, busy, editingAddonId, addonInputText, showAddonDialog)
                items(
                    addons.size,
                    key = AddonKeyAt({ (it as HttpAddonConfig).id }, addons),
                    contentType = AddonContentTypeAt({ "addon" }, addons),
                ) { index -> addonRow(this, index) }
            }
            item(content = ModulesSingletons.`lambda$-1087993285`)
        }
    }

    if (showAddonDialog.value) {
        val editing = editingAddonId.value
        AlertDialog(
            onDismissRequest = { showAddonDialog.value = false },
            title = { Text(if (editing == null) "Add addon" else "Edit addon") },
            text = {
                OutlinedTextField(
                    value = addonInputText.value,
                    onValueChange = { addonInputText.value = it },
                    label = ModulesSingletons.`lambda$-1467804547`,
                    placeholder = ModulesSingletons.`lambda$-1585441316`,
                    trailingIcon = if (addonInputText.value.isNotEmpty()) {
                        { IconButton(onClick = { addonInputText.value = "" }, content = ModulesSingletons.`lambda$1267786275`) }
                    } else null,
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.saveAddon(addonInputText.value, editing)
                    showAddonDialog.value = false
                }) { Text(stringResource(R.string.common_save)) }
            },
            dismissButton = { TextButton(onClick = { showAddonDialog.value = false }, content = ModulesSingletons.`lambda$2111020135`) },
        )
    }
}

/** One installed module: name, version and author, an on/off switch and a remove button. */
@Composable
internal fun ModuleRow(module: InstalledProviderModule, onToggle: (Boolean) -> Unit, onRemove: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Extension, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(module.manifest.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(
                    listOf("v${module.manifest.version}", module.manifest.author).filter { it.isNotBlank() }.joinToString(" · ") +
                        if (module.manifest.isSealed) " · sealed" else "",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                if (module.manifest.description.isNotBlank()) Text(module.manifest.description, style = MaterialTheme.typography.bodySmall)
            }
            Switch(checked = module.enabled, onCheckedChange = onToggle)
            IconButton(onClick = onRemove, content = ModulesSingletons.`lambda$-482857006`)
        }
    }
}
