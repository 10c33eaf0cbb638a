package com.garvinor.app.ui.settings

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.local.AppLanguage
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.LyricsProvider
import com.garvinor.app.data.local.ThemeMode
import com.garvinor.app.data.ytmusic.Failed
import com.garvinor.app.data.ytmusic.Running
import com.garvinor.app.playback.ClarityPresets
import com.garvinor.app.playback.LoudnessMode
import com.garvinor.app.ui.settings.autoeq.AutoEqSheet
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** The dialogs and sheets the settings screen can show, one at a time. */
private enum class SettingsDialog {
    LANGUAGE, LYRICS_PROVIDER, LYRICS_AUTOHIDE, TRANSLATION, LOUDNESS, CLARITY, SCROBBLE_THRESHOLD,
    SCROBBLE_APPS, LASTFM_API, LASTFM_DISCONNECT, YT_DISCONNECT, AUTOEQ,
}

/**
 * Settings: a searchable list of categories ([SettingsTab]); each category opens its own list of
 * sections. Every control writes through [SettingsViewModel] and shows the stored value back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToModules: () -> Unit,
    onNavigateToHomeSections: () -> Unit,
    onNavigateToExcludedSongs: () -> Unit,
    onNavigateToYouTubeImport: () -> Unit,
    onNavigateToYouTubeLogin: () -> Unit,
    onNavigateToExternalImport: () -> Unit,
    onNavigateToSpotifyLogin: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val results by viewModel.searchResults.collectAsStateWithLifecycle()
    val authUrl by viewModel.lastFmAuthUrl.collectAsStateWithLifecycle()
    var tab by rememberSaveable { mutableStateOf<SettingsTab?>(null) }
    val highlighted = remember { mutableStateOf<String?>(null) }
    var dialog by remember { mutableStateOf<SettingsDialog?>(null) }
    val listState = rememberLazyListState()

    // Messages are shown once, then cleared.
    LaunchedEffect(uiState.toastMessage, uiState.importResultMessage, uiState.statusMessage) {
        val message = uiState.toastMessage ?: uiState.importResultMessage ?: uiState.statusMessage ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        viewModel.consumeMessages()
    }
    // The Last.fm sign-in page opens in the browser, once; its callback comes back through the app link.
    var openedAuthUrl by rememberSaveable { mutableStateOf<String?>(null) }
    LaunchedEffect(authUrl) {
        val url = authUrl?.takeIf { it != openedAuthUrl } ?: return@LaunchedEffect
        openedAuthUrl = url
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
    LaunchedEffect(tab, highlighted.value) { scrollToHighlightedSetting(tab, listState, highlighted) }

    BackHandler(enabled = tab != null) {
        tab = null
        highlighted.value = null
    }

    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let(viewModel::exportBackup)
    }
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::pickRestoreFile)
    }
    val csvLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::importCsv)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tab?.let { stringResource(it.titleRes) } ?: "Settings") },
                navigationIcon = {
                    IconButton(onClick = { if (tab != null) tab = null else onBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        val currentTab = tab
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (currentTab == null) {
                categoryList(viewModel, query, results) { entry ->
                    viewModel.onSearchQueryChange("")
                    tab = entry.tab
                    highlighted.value = entry.id
                }
                item { UpdateBanner(viewModel) }
                if (query.isBlank()) {
                    items(SettingsTab.entries) { category ->
                        CategoryCard(category) { tab = category }
                    }
                }
            } else {
                val sections = sectionsFor(
                    currentTab, viewModel, highlighted.value,
                    openDialog = { dialog = it },
                    navigation = SettingsNavigation(
                        onLogout, onNavigateToDownloads, onNavigateToModules, onNavigateToHomeSections,
                        onNavigateToExcludedSongs, onNavigateToYouTubeImport, onNavigateToYouTubeLogin,
                        onNavigateToExternalImport, onNavigateToSpotifyLogin,
                    ),
                    pickers = SettingsPickers(
                        exportBackup = { exportLauncher.launch("lastwave-backup.json") },
                        restoreBackup = { restoreLauncher.launch(arrayOf("application/json", "text/*", "*/*")) },
                        importCsv = { csvLauncher.launch(arrayOf("text/*", "*/*")) },
                    ),
                )
                sections.forEach { section -> item { section() } }
            }
        }
    }

    SettingsDialogs(viewModel, dialog) { dialog = null }
    if (uiState.showClearAllConfirm) {
        AlertDialog(
            onDismissRequest = remember(viewModel) { DismissClearAllConfirm(viewModel) },
            title = ComposableSingletons_SettingsScreenKt.clearAllTitleText,
            text = ComposableSingletons_SettingsScreenKt.clearAllBodyText,
            confirmButton = {
                TextButton(onClick = { viewModel.confirmClearAllData(onLogout) }, content = ComposableSingletons_SettingsScreenKt.clearAllConfirmText)
            },
            dismissButton = {
                TextButton(onClick = remember(viewModel) { DismissClearAllConfirm(viewModel) }, content = ComposableSingletons_SettingsScreenKt.clearAllCancelText)
            },
        )
    }
    if (uiState.restoreConsentPending) {
        val count = uiState.pendingBackupPlaylistCount ?: 0
        AlertDialog(
            onDismissRequest = remember(viewModel) { DismissRestoreConfirm(viewModel) },
            title = { Text(if (uiState.pendingRestoreKind == PendingRestoreKind.PLAYLIST_MIRROR) "Import playlists?" else "Restore backup?") },
            text = { Text("$count playlists will be added to this device. Settings in the file replace the current ones.") },
            confirmButton = {
                TextButton(onClick = { viewModel.confirmRestore() }, content = ComposableSingletons_SettingsScreenKt.applyText)
            },
            dismissButton = {
                TextButton(onClick = remember(viewModel) { DismissRestoreConfirm(viewModel) }, content = ComposableSingletons_SettingsScreenKt.outlinedCancelText)
            },
        )
    }
    if (uiState.showSessionKeyDialog) SessionKeyDialog(viewModel)
    if (uiState.showColorWheel) ColorWheelDialog(viewModel)
}

/** The screen's ways out, handed to the sections. */
private class SettingsNavigation(
    val logout: () -> Unit,
    val downloads: () -> Unit,
    val modules: () -> Unit,
    val homeSections: () -> Unit,
    val excludedSongs: () -> Unit,
    val youTubeImport: () -> Unit,
    val youTubeLogin: () -> Unit,
    val externalImport: () -> Unit,
    val spotifyLogin: () -> Unit,
)

private class SettingsPickers(val exportBackup: () -> Unit, val restoreBackup: () -> Unit, val importCsv: () -> Unit)

private fun LazyListScope.categoryList(
    viewModel: SettingsViewModel,
    query: String,
    results: List<MatchResult>,
    onResultClick: (SettingsEntry) -> Unit,
) {
    item {
        OutlinedTextField(
            value = query,
            onValueChange = SettingsSearchQueryChange(viewModel),
            modifier = Modifier.fillMaxWidth(),
            placeholder = ComposableSingletons_SettingsScreenKt.searchHintText,
            leadingIcon = ComposableSingletons_SettingsScreenKt.searchIcon,
            trailingIcon = if (query.isNotEmpty()) {
                { IconButton(onClick = { viewModel.onSearchQueryChange("") }, content = ComposableSingletons_SettingsScreenKt.clearSearchIcon) }
            } else null,
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
        )
    }
    if (query.isNotBlank()) {
        if (results.isEmpty()) {
            item {
                Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    ComposableSingletons_SettingsScreenKt.noSearchResultsIcon()
                    Text("No settings match \"$query\"", color = MaterialTheme.colorScheme.outline)
                }
            }
        } else {
            val row = SearchResultItem(results, onResultClick)
            items(results.size) { index -> row(this, index) }
        }
    }
}

/** One search hit: the setting's title and the category it lives in. */
@Composable
internal fun SearchResultCard(result: MatchResult, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(result.entry.tab.icon, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(result.entry.title, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
                Text(stringResource(result.entry.tab.titleRes), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Icon(Icons.Filled.ChevronRight, null)
        }
    }
}

@Composable
private fun CategoryCard(tab: SettingsTab, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
    ) {
        Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(44.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) { Icon(tab.icon, null, tint = MaterialTheme.colorScheme.onPrimaryContainer) }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(stringResource(tab.titleRes), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                Text(stringResource(tab.subtitleRes), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

@Composable
private fun UpdateBanner(viewModel: SettingsViewModel) {
    val update by viewModel.updateInfo.collectAsStateWithLifecycle()
    val info = update ?: return
    val context = LocalContext.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        shape = RoundedCornerShape(24.dp),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("LastWave ${info.version}", fontWeight = FontWeight.Bold)
                if (info.notes.isNotBlank()) Text(info.notes, style = MaterialTheme.typography.bodySmall, maxLines = 3, overflow = TextOverflow.Ellipsis)
                TextButton(onClick = { viewModel.dismissUpdate(info.version) }) { Text("Later") }
            }
            Box(
                Modifier.clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.primary).clickable { viewModel.openUpdate(context) },
            ) { ComposableSingletons_SettingsScreenKt.updateText() }
        }
    }
}

// ── Building blocks ─────────────────────────────────────────────────────────

/** A titled group of rows; a highlighted section (from a search hit) is outlined and brought into view. */
@Composable
private fun SettingsSection(title: String, highlighted: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    val requester = remember { BringIntoViewRequester() }
    LaunchedEffect(highlighted) { settingHighlightGlow(highlighted, requester) }
    Column(Modifier.fillMaxWidth().bringIntoViewRequester(requester)) {
        Text(
            title,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 8.dp, bottom = 6.dp),
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
            border = if (highlighted) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
        ) { Column(Modifier.padding(vertical = 6.dp), content = content) }
    }
}

@Composable
private fun SwitchRow(title: String, subtitle: String? = null, checked: Boolean, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled) { onCheckedChange(!checked) }.padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowText(title, subtitle, Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            thumbContent = if (checked) ComposableSingletons_SettingsScreenKt.switchCheckIcon else null,
        )
    }
}

@Composable
private fun ActionRow(title: String, subtitle: String? = null, enabled: Boolean = true, trailing: @Composable (() -> Unit)? = null, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowText(title, subtitle, Modifier.weight(1f))
        if (trailing != null) trailing() else Icon(Icons.Filled.ChevronRight, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
private fun RowText(title: String, subtitle: String?, modifier: Modifier) {
    Column(modifier.padding(end = 12.dp)) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun <T> ChipRow(options: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(bottom = 8.dp),
    ) {
        items(options.size) { index ->
            val option = options[index]
            FilterChip(selected = option == selected, onClick = { onSelect(option) }, label = { Text(label(option)) })
        }
    }
}

private fun qualityLabel(quality: Int): String = when (quality) {
    5 -> "MP3 320"
    6 -> "CD 16/44.1"
    7 -> "Hi-Res 24/96"
    27 -> "Hi-Res 24/192"
    28 -> "Immersive"
    else -> quality.toString()
}


// ── The sections of each category ───────────────────────────────────────────

/** The sections of [tab], in the order [SettingsSearchIndex] numbers them. */
private fun sectionsFor(
    tab: SettingsTab,
    viewModel: SettingsViewModel,
    highlightedId: String?,
    openDialog: (SettingsDialog) -> Unit,
    navigation: SettingsNavigation,
    pickers: SettingsPickers,
): List<@Composable () -> Unit> {
    val highlightedSection = highlightedId?.let { SettingsSearchIndex.entry(it) }?.takeIf { it.tab == tab }?.sectionIndex
    fun lit(index: Int) = highlightedSection == index
    return when (tab) {
        SettingsTab.AUDIO -> listOf(
            { StreamingSection(viewModel, lit(0)) },
            { AudioEngineSection(viewModel, lit(1), openDialog) },
            { EqualizerSection(viewModel, lit(2), openDialog) },
            { PlaybackSection(viewModel, lit(3), openDialog) },
        )
        SettingsTab.APPEARANCE -> listOf(
            { ThemeSection(viewModel, lit(0), openDialog) },
            { NowPlayingSection(viewModel, lit(1)) },
            { LyricsSection(viewModel, lit(2), openDialog) },
        )
        SettingsTab.YOUTUBE -> listOf(
            { YouTubeSection(viewModel, lit(0), openDialog, navigation) },
            { SpotifySection(viewModel, lit(1), navigation) },
            { DiscordSection(viewModel, lit(2)) },
        )
        SettingsTab.LAST_FM -> listOf(
            { LastFmSection(viewModel, lit(0), openDialog) },
            { ScrobblerSection(viewModel, lit(1), openDialog) },
        )
        SettingsTab.LIBRARY -> listOf(
            { HomeLayoutSection(viewModel, lit(0), navigation) },
            { ImportsSection(lit(1), navigation, pickers) },
            { DownloadsSection(viewModel, lit(2), navigation) },
            { SourcesSection(lit(3), navigation) },
            { RecommendationsSection(viewModel, lit(4), navigation) },
        )
        SettingsTab.DATA_BACKUP -> listOf(
            { BackupSection(lit(0), pickers) },
            { StorageSection(viewModel, lit(1)) },
            { DangerSection(viewModel, lit(2), navigation) },
        )
        SettingsTab.ABOUT -> listOf({ AboutSection(viewModel, lit(0)) })
    }
}

@Composable
private fun StreamingSection(viewModel: SettingsViewModel, highlighted: Boolean) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    SettingsSection("Streaming", highlighted) {
        SwitchRow("Prefer lossless streaming", "Use lossless sources when one has the track", settings.preferLosslessStreaming) {
            viewModel.setPreferLosslessStreaming(it)
        }
        Text("Streaming quality", style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        ChipRow(com.garvinor.app.data.local.SettingsPreferences.LOSSLESS_QUALITIES.sorted(), settings.losslessQuality, ::qualityLabel) {
            viewModel.setLosslessQuality(it)
        }
        Text("Download quality", style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        ChipRow(com.garvinor.app.data.local.SettingsPreferences.DOWNLOAD_QUALITIES.sorted(), settings.downloadQuality, ::qualityLabel) {
            viewModel.setDownloadQuality(it)
        }
    }
}

@Composable
private fun AudioEngineSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val usbExclusive by viewModel.usbExclusiveEnabled.collectAsStateWithLifecycle()
    val direct by viewModel.internalDirectEnabled.collectAsStateWithLifecycle()
    val softwareVolume by viewModel.forceSoftwareVolume.collectAsStateWithLifecycle()
    val availability by viewModel.internalDirectAvailability.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) { refreshDirectAvailability(viewModel) }
    SettingsSection("Audio engine", highlighted) {
        if (!viewModel.nativeAudioAvailable) {
            Text(
                "The native audio library is not on this device; clarity and the equalizer are kept but not applied.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
        SwitchRow(stringResource(R.string.set_clarity_title), "Adaptive clarity processing", settings.isStudioMasterClarityEnabled,
            onCheckedChange = remember(viewModel) { SetStudioMasterClarity(viewModel) })
        ActionRow("Clarity preset", "Preset ${settings.clarityPreset + 1} of ${ClarityPresets.COUNT}", enabled = settings.isStudioMasterClarityEnabled) {
            openDialog(SettingsDialog.CLARITY)
        }
        SwitchRow("Bypass clarity for Atmos", null, settings.clarityAtmosBypass, onCheckedChange = remember(viewModel) { SetClarityAtmosBypass(viewModel) })
        SwitchRow("System audio effects", "Hand the audio to Android's effects instead", settings.systemEffectsMode,
            onCheckedChange = remember(viewModel) { SetSystemEffectsMode(viewModel) })
        SwitchRow("Bit-perfect output", "No processing, no resampling", settings.isBitPerfectEnabled,
            onCheckedChange = remember(viewModel) { SetBitPerfectEnabled(viewModel) })
        SwitchRow("Exclusive USB DAC", "Take the USB DAC for this app alone", usbExclusive,
            onCheckedChange = remember(viewModel) { SetUsbExclusiveEnabled(viewModel) })
        SwitchRow("Direct output", "Phone output: ${availability.reason.name.lowercase(Locale.ROOT).replace('_', ' ')}", direct,
            enabled = availability.canEnable || direct, onCheckedChange = remember(viewModel) { SetInternalDirectEnabled(viewModel) })
        SwitchRow("Software volume", "Control volume in the app on exclusive outputs", softwareVolume,
            onCheckedChange = remember(viewModel) { SetForceSoftwareVolume(viewModel) })
    }
}

@Composable
private fun EqualizerSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val eq by viewModel.equalizer.collectAsStateWithLifecycle()
    SettingsSection("Equalizer", highlighted) {
        SwitchRow("Equalizer", "${EqualizerPreferences.BAND_COUNT} bands", eq.enabled) { viewModel.setEqualizerEnabled(it) }
        Row(Modifier.fillMaxWidth().height(150.dp).padding(horizontal = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            eq.gainsDb.forEachIndexed { band, gain ->
                EqBandSlider(
                    gain = gain,
                    enabled = eq.enabled,
                    onGainChange = { viewModel.setEqualizerBandGain(band, it) },
                    onChangeFinished = { viewModel.commitEqualizerGains() },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (eq.presetName == EqualizerPreferences.CUSTOM_PRESET) ComposableSingletons_SettingsScreenKt.customEqText()
            else Text(eq.presetName, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.weight(1f))
            TextButton(onClick = { viewModel.resetEqualizer() }, content = ComposableSingletons_SettingsScreenKt.resetEqualizerContent)
        }
        ActionRow("AutoEQ headphone profile", "Correct your headphones' response") { openDialog(SettingsDialog.AUTOEQ) }
    }
}

/** One band: a bar filled from the centre line, dragged up or down within -8..8 dB. */
@Composable
private fun EqBandSlider(gain: Float, enabled: Boolean, onGainChange: (Float) -> Unit, onChangeFinished: () -> Unit, modifier: Modifier) {
    val dragging = remember { mutableStateOf(false) }
    // The drag works on its own copy of the gain; a stored change (reset, preset) replaces it.
    val current = remember(gain) { mutableStateOf(gain) }
    val onChange = rememberUpdatedState<(Float) -> Unit> { g -> current.value = g; onGainChange(g) }
    val finished = rememberUpdatedState(onChangeFinished)
    val haptic = LocalHapticFeedback.current
    val handler = remember(enabled, current) { EqNativeSliderDragHandler(enabled, dragging, finished, haptic, current, onChange) }
    val fraction = (current.value + 8f) / 16f
    val active = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
    Box(
        modifier.fillMaxHeight().padding(horizontal = 2.dp).clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
            .pointerInput(current, handler),
    ) {
        Box(
            Modifier.fillMaxWidth().fillMaxHeight(fraction.coerceIn(0.02f, 1f)).align(Alignment.BottomCenter)
                .background(active.copy(alpha = if (dragging.value) 1f else 0.7f)),
        )
    }
}

@Composable
private fun PlaybackSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val loudness by viewModel.loudnessMode.collectAsStateWithLifecycle()
    SettingsSection("Playback", highlighted) {
        SwitchRow("Crossfade", "${settings.crossfadeSeconds} s between tracks", settings.crossfadeEnabled,
            onCheckedChange = remember(viewModel) { SetCrossfadeEnabled(viewModel) })
        if (settings.crossfadeEnabled) {
            val setSeconds = remember(viewModel) { SetCrossfadeSeconds(viewModel) }
            Slider(
                value = settings.crossfadeSeconds.toFloat(),
                onValueChange = { setSeconds(it.toInt()) },
                valueRange = 1f..12f,
                steps = 10,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
        ActionRow(stringResource(R.string.set_loud_title), loudness.name.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }) {
            openDialog(SettingsDialog.LOUDNESS)
        }
    }
}

@Composable
private fun ThemeSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val theme by viewModel.theme.collectAsStateWithLifecycle()
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    SettingsSection("Theme", highlighted) {
        Text("Colour", style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        val setMode = remember(viewModel) { SetThemeMode(viewModel) }
        ChipRow(ThemeMode.entries, theme.mode, { it.name.lowercase(Locale.ROOT).replace('_', ' ') }) { setMode(it) }
        Row(Modifier.padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Box(Modifier.size(44.dp).clip(CircleShape).clickable { setMode(ThemeMode.entries.first { it != theme.mode }) }) {
                ComposableSingletons_SettingsScreenKt.contrastToggleIcon(theme.mode != ThemeMode.MANUAL)
            }
            Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = remember(viewModel) { OpenColorWheel(viewModel) })) {
                ComposableSingletons_SettingsScreenKt.colorizeToggleIcon(theme.mode == ThemeMode.MANUAL)
            }
        }
        SwitchRow("AMOLED black", null, theme.amoled, onCheckedChange = remember(viewModel) { SetAmoled(viewModel) })
        SwitchRow("Liquid glass", "Translucent bars and sheets", theme.liquidGlass, onCheckedChange = remember(viewModel) { SetLiquidGlass(viewModel) })
        SwitchRow("Material navigation bar", null, theme.md3NavBar, onCheckedChange = remember(viewModel) { SetMd3NavBar(viewModel) })
        SwitchRow("App font", "Use the app's own typeface", settings.useCustomFont, onCheckedChange = remember(viewModel) { SetUseCustomFont(viewModel) })
        ActionRow("Language", AppLanguage.fromTag(settings.appLanguageTag).name.lowercase(Locale.ROOT)) { openDialog(SettingsDialog.LANGUAGE) }
    }
}

@Composable
private fun NowPlayingSection(viewModel: SettingsViewModel, highlighted: Boolean) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    SettingsSection("Now playing", highlighted) {
        SwitchRow("Dynamic now playing", "Colours follow the artwork", settings.dynamicNowPlayingEnabled,
            onCheckedChange = remember(viewModel) { SetDynamicNowPlaying(viewModel) })
        SwitchRow("Wavy seekbar", null, settings.wavySeekbarEnabled, onCheckedChange = remember(viewModel) { SetWavySeekbarEnabled(viewModel) })
        SwitchRow("Rotating background", null, settings.rotatingBackgroundEnabled,
            onCheckedChange = remember(viewModel) { SetRotatingBackgroundEnabled(viewModel) })
        SwitchRow("Spotify Canvas videos", null, settings.canvasEnabled, onCheckedChange = remember(viewModel) { SetCanvasEnabled(viewModel) })
        SwitchRow("Canvas fills the screen", null, settings.canvasFullBleed, enabled = settings.canvasEnabled,
            onCheckedChange = remember(viewModel) { SetCanvasFullBleed(viewModel) })
        SwitchRow("Canvas on mobile data", null, settings.canvasOverCellular, enabled = settings.canvasEnabled,
            onCheckedChange = remember(viewModel) { SetCanvasOverCellular(viewModel) })
    }
}

@Composable
private fun LyricsSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    SettingsSection("Lyrics", highlighted) {
        SwitchRow("Word-by-word lyrics", null, settings.wordByWordLyrics, onCheckedChange = remember(viewModel) { SetWordByWordLyrics(viewModel) })
        ActionRow(stringResource(R.string.settings_lyrics_provider), settings.lyricsProvider.name.lowercase(Locale.ROOT)) { openDialog(SettingsDialog.LYRICS_PROVIDER) }
        SwitchRow("Keep screen on for lyrics", null, settings.keepLyricsScreenAwake,
            onCheckedChange = remember(viewModel) { SetKeepLyricsScreenAwake1(viewModel) })
        SwitchRow("Rotating lyrics background", null, settings.lyricsRotatingBackgroundEnabled,
            onCheckedChange = remember(viewModel) { SetLyricsRotatingBackgroundEnabled(viewModel) })
        ActionRow(stringResource(R.string.set_lyrics_autohide_title),
            if (settings.lyricsButtonsAutoHideSeconds == 0) "Never" else "${settings.lyricsButtonsAutoHideSeconds} s") { openDialog(SettingsDialog.LYRICS_AUTOHIDE) }
        ActionRow(stringResource(R.string.set_translation_language_title), settings.translationLanguage.ifBlank { "Off" }) { openDialog(SettingsDialog.TRANSLATION) }
    }
}

@Composable
private fun YouTubeSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit, navigation: SettingsNavigation) {
    val connection by viewModel.ytConnection.collectAsStateWithLifecycle()
    val syncEnabled by viewModel.ytSyncEnabled.collectAsStateWithLifecycle()
    val historySync by viewModel.ytHistorySyncEnabled.collectAsStateWithLifecycle()
    val lastSync by viewModel.ytLastSyncAt.collectAsStateWithLifecycle()
    val syncState by viewModel.ytSyncState.collectAsStateWithLifecycle()
    val playlists by viewModel.allPlaylists.collectAsStateWithLifecycle()
    val synced by viewModel.ytSyncedPlaylistIds.collectAsStateWithLifecycle()
    SettingsSection("YouTube Music", highlighted) {
        if (connection.isConnected) {
            ActionRow(connection.accountName.ifBlank { "Google account" }, connection.channelHandle ?: "Connected",
                trailing = { IconButton(onClick = { openDialog(SettingsDialog.YT_DISCONNECT) }, content = ComposableSingletons_SettingsScreenKt.disconnectIcon) },
                onClick = {})
            SwitchRow("Playlist sync", "Keep local playlists in step with YouTube Music", syncEnabled,
                onCheckedChange = remember(viewModel) { SetYtSyncEnabled(viewModel) })
            SwitchRow("History sync", "Add what you play to your YouTube history", historySync,
                onCheckedChange = remember(viewModel) { SetYtHistorySyncEnabled(viewModel) })
            val status = when (val s = syncState) {
                is Running -> "Syncing ${s.current}/${s.total}: ${s.label}"
                is Failed -> "Sync failed: ${s.message}"
                else -> if (lastSync > 0) "Last sync ${DateFormat.getDateTimeInstance().format(Date(lastSync))}" else "Not synced yet"
            }
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(status, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                if (syncState is Failed) TextButton(onClick = { viewModel.syncYouTubeNow() }, content = ComposableSingletons_SettingsScreenKt.ytRetryText)
                else TextButton(onClick = { viewModel.syncYouTubeNow() }, enabled = syncEnabled && syncState !is Running) { Text("Sync now") }
            }
            if (syncEnabled && playlists.isNotEmpty()) {
                val selected = synced ?: playlists.map { it.id }.toSet()
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Playlists to sync", style = MaterialTheme.typography.labelMedium, modifier = Modifier.weight(1f))
                    TextButton(onClick = { viewModel.selectAllForSync(selected.size < playlists.size) }) {
                        Text(if (selected.size < playlists.size) "Select all" else "Select none")
                    }
                }
                playlists.filter { it.id > 0 }.forEach { playlist ->
                    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = playlist.id in selected, onCheckedChange = { viewModel.setPlaylistSynced(playlist.id, it) })
                        Text(playlist.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        } else {
            ActionRow("Connect YouTube Music", "Sign in with your browser cookies", onClick = navigation.youTubeLogin)
        }
    }
}

@Composable
private fun SpotifySection(viewModel: SettingsViewModel, highlighted: Boolean, navigation: SettingsNavigation) {
    val connected by viewModel.spotifyConnected.collectAsStateWithLifecycle()
    val canvas by viewModel.spotifyCanvasEnabled.collectAsStateWithLifecycle()
    val likedSync by viewModel.spotifySyncLikedSongsEnabled.collectAsStateWithLifecycle()
    SettingsSection("Spotify", highlighted) {
        if (connected) {
            ActionRow("Spotify", stringResource(R.string.spotify_connected),
                trailing = { IconButton(onClick = { viewModel.disconnectSpotify() }, content = ComposableSingletons_SettingsScreenKt.disconnectIconAlt) },
                onClick = {})
        } else {
            ActionRow("Connect Spotify", "For Canvas videos, lyrics and playlist imports", onClick = navigation.spotifyLogin)
        }
        SwitchRow("Spotify Canvas", null, canvas, enabled = connected, onCheckedChange = remember(viewModel) { SetSpotifyCanvasEnabled(viewModel) })
        SwitchRow("Sync liked songs", null, likedSync, enabled = connected,
            onCheckedChange = remember(viewModel) { SetSpotifySyncLikedSongsEnabled(viewModel) })
    }
}

@Composable
private fun DiscordSection(viewModel: SettingsViewModel, highlighted: Boolean) {
    val enabled by viewModel.discordPresenceEnabled.collectAsStateWithLifecycle()
    SettingsSection("Discord", highlighted) {
        SwitchRow("Discord presence", "Show what you play on your Discord status", enabled,
            onCheckedChange = remember(viewModel) { SetDiscordPresenceEnabled(viewModel) })
    }
}

@Composable
private fun LastFmSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val session by viewModel.session.collectAsStateWithLifecycle()
    val signedIn by viewModel.isLastFmSignedIn.collectAsStateWithLifecycle()
    val hasCredentials by viewModel.hasApiCredentials.collectAsStateWithLifecycle()
    val connecting by viewModel.lastFmConnecting.collectAsStateWithLifecycle()
    val authUrl by viewModel.lastFmAuthUrl.collectAsStateWithLifecycle()
    SettingsSection("Last.fm", highlighted) {
        if (signedIn) {
            ActionRow(session.username, "Scrobbling to Last.fm",
                trailing = { IconButton(onClick = { openDialog(SettingsDialog.LASTFM_DISCONNECT) }, content = ComposableSingletons_SettingsScreenKt.disconnectIcon) },
                onClick = {})
        } else if (connecting || authUrl != null) {
            ActionRow("Waiting for Last.fm…", "Approve the app in the browser",
                trailing = { TextButton(onClick = remember(viewModel) { CancelLastFmConnect(viewModel) }, content = ComposableSingletons_SettingsScreenKt.lastFmCancelText) },
                onClick = {})
        } else {
            ActionRow("Connect Last.fm", if (hasCredentials) "Sign in through last.fm" else "Add an API key first", enabled = hasCredentials) {
                viewModel.startLastFmConnect()
            }
        }
        ActionRow(stringResource(R.string.set_lfm_apikey), if (hasCredentials) "Saved" else "Not set") { openDialog(SettingsDialog.LASTFM_API) }
        ActionRow("Session key", "Enter a session key by hand") { viewModel.showSessionKeyDialog() }
    }
}

@Composable
private fun ScrobblerSection(viewModel: SettingsViewModel, highlighted: Boolean, openDialog: (SettingsDialog) -> Unit) {
    val scrobbler by viewModel.scrobbler.collectAsStateWithLifecycle()
    val context = LocalContext.current
    SettingsSection("Scrobble other apps", highlighted) {
        SwitchRow("Scrobble other players", "Needs notification access", scrobbler.enabled) {
            // Turned on, Android's notification access settings open, where the user lets the app listen.
            if (it) runCatching { context.startActivity(Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)) }
            viewModel.setScrobblerEnabled(it)
        }
        SwitchRow("Send now playing", null, scrobbler.submitNowPlaying, enabled = scrobbler.enabled) { viewModel.setScrobblerNowPlaying(it) }
        ActionRow(stringResource(R.string.set_scrobble_title), "${scrobbler.scrobblePercent}%", enabled = scrobbler.enabled) {
            openDialog(SettingsDialog.SCROBBLE_THRESHOLD)
        }
        ActionRow("Player apps", if (scrobbler.selectedPackages.isEmpty()) "All apps" else "${scrobbler.selectedPackages.size} chosen", enabled = scrobbler.enabled) {
            viewModel.loadInstalledApps()
            openDialog(SettingsDialog.SCROBBLE_APPS)
        }
    }
}

@Composable
private fun HomeLayoutSection(viewModel: SettingsViewModel, highlighted: Boolean, navigation: SettingsNavigation) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    SettingsSection("Home", highlighted) {
        ActionRow("Home sections", "${settings.hiddenHomeSections.size} hidden", onClick = navigation.homeSections)
        SwitchRow("Podcasts", null, settings.podcastsEnabled, onCheckedChange = remember(viewModel) { SetPodcastsEnabled(viewModel) })
    }
}

@Composable
private fun ImportsSection(highlighted: Boolean, navigation: SettingsNavigation, pickers: SettingsPickers) {
    SettingsSection("Imports", highlighted) {
        ActionRow("Import from YouTube Music", "Your library playlists or a link", onClick = navigation.youTubeImport)
        ActionRow("Import from Spotify or Apple Music", "Paste a playlist link", onClick = navigation.externalImport)
        ActionRow("Import a CSV file", "Rows of title and artist, matched on YouTube Music", onClick = pickers.importCsv)
    }
}

@Composable
private fun DownloadsSection(viewModel: SettingsViewModel, highlighted: Boolean, navigation: SettingsNavigation) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val count by viewModel.downloadCount.collectAsStateWithLifecycle()
    val size by viewModel.downloadSizeBytes.collectAsStateWithLifecycle()
    SettingsSection("Downloads", highlighted) {
        ActionRow("Downloads", "$count tracks · ${formatBytes(size)}", onClick = navigation.downloads)
        SwitchRow("Download lyrics", null, settings.downloadLyrics, onCheckedChange = remember(viewModel) { SetDownloadLyrics1(viewModel) })
    }
}

@Composable
private fun SourcesSection(highlighted: Boolean, navigation: SettingsNavigation) {
    SettingsSection("Sources", highlighted) {
        ActionRow(stringResource(R.string.settings_modules_title), "Provider modules and HTTP add-ons", onClick = navigation.modules)
    }
}

@Composable
private fun RecommendationsSection(viewModel: SettingsViewModel, highlighted: Boolean, navigation: SettingsNavigation) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SettingsSection("Recommendations", highlighted) {
        ActionRow("Excluded songs", "${state.recommendationsExcludedTracksCount} songs", onClick = navigation.excludedSongs)
    }
}

@Composable
private fun BackupSection(highlighted: Boolean, pickers: SettingsPickers) {
    SettingsSection("Backup", highlighted) {
        ActionRow("Export a backup", "Playlists, exclusions and settings in one file", onClick = pickers.exportBackup)
        ActionRow("Restore", "From a backup or a playlist mirror file", onClick = pickers.restoreBackup)
    }
}

@Composable
private fun StorageSection(viewModel: SettingsViewModel, highlighted: Boolean) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    SettingsSection("Storage and diagnostics", highlighted) {
        ActionRow("Clear cache", formatBytes(state.cacheSizeBytes)) { viewModel.clearCache() }
        SwitchRow("Live telemetry", "Share anonymous playback statistics", settings.liveTelemetryEnabled,
            onCheckedChange = remember(viewModel) { SetLiveTelemetryEnabled(viewModel) })
        ActionRow("Diagnostics report", "Share a report of this device's audio path") {
            scope.launch {
                val report = viewModel.diagnosticsReportForExport()
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, report)
                runCatching { context.startActivity(Intent.createChooser(send, "Diagnostics").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
        }
    }
}

@Composable
private fun DangerSection(viewModel: SettingsViewModel, highlighted: Boolean, navigation: SettingsNavigation) {
    SettingsSection("Account and data", highlighted) {
        ActionRow("Log out", "Back to the sign-in screen") { viewModel.logout(navigation.logout) }
        ActionRow(stringResource(R.string.dialog_clear_all_title), stringResource(R.string.dialog_clear_all_text),
            onClick = remember(viewModel) { RequestClearAllData(viewModel) })
    }
}

@Composable
private fun AboutSection(viewModel: SettingsViewModel, highlighted: Boolean) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val version = remember { runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "?" }
    SettingsSection("About", highlighted) {
        ActionRow("LastWave", "Version $version", onClick = {}, trailing = {})
        ActionRow("Check for updates", if (state.checkingUpdate) "Checking…" else null, enabled = !state.checkingUpdate) { viewModel.checkForUpdate() }
    }
}

// ── Dialogs ─────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsDialogs(viewModel: SettingsViewModel, dialog: SettingsDialog?, onDismiss: () -> Unit) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    when (dialog) {
        null -> Unit
        SettingsDialog.AUTOEQ -> AutoEqSheet(onDismiss = onDismiss)
        SettingsDialog.LANGUAGE -> ChoiceDialog(
            ComposableSingletons_SettingsScreenKt.languageDialogTitleText, AppLanguage.entries, AppLanguage.fromTag(settings.appLanguageTag),
            { if (it == AppLanguage.SYSTEM) "System default" else Locale.forLanguageTag(it.tag).displayName }, onDismiss,
        ) { viewModel.setAppLanguage(it) }
        SettingsDialog.LYRICS_PROVIDER -> ChoiceDialog(
            ComposableSingletons_SettingsScreenKt.lyricsProviderText, LyricsProvider.entries, settings.lyricsProvider,
            { it.name.lowercase(Locale.ROOT) }, onDismiss,
        ) { viewModel.setLyricsProvider(it) }
        SettingsDialog.LYRICS_AUTOHIDE -> ChoiceDialog(
            ComposableSingletons_SettingsScreenKt.lyricsAutohideTitleText, listOf(0, 2, 3, 5, 8, 10), settings.lyricsButtonsAutoHideSeconds,
            { if (it == 0) "Never" else "$it s" }, onDismiss,
        ) { viewModel.setLyricsButtonsAutoHideSeconds(it) }
        SettingsDialog.LOUDNESS -> {
            val mode by viewModel.loudnessMode.collectAsStateWithLifecycle()
            ChoiceDialog(ComposableSingletons_SettingsScreenKt.loudTitleText, LoudnessMode.entries, mode, { it.name.lowercase(Locale.ROOT) }, onDismiss) {
                viewModel.setLoudnessMode(it)
            }
        }
        SettingsDialog.CLARITY -> ChoiceDialog(
            ComposableSingletons_SettingsScreenKt.clarityTitleText, (0 until ClarityPresets.COUNT).toList(), settings.clarityPreset,
            { "Preset ${it + 1}" }, onDismiss,
        ) { viewModel.setClarityPreset(it) }
        SettingsDialog.TRANSLATION -> {
            var text by remember { mutableStateOf(settings.translationLanguage) }
            AlertDialog(
                onDismissRequest = onDismiss,
                title = ComposableSingletons_SettingsScreenKt.translationTitleText,
                text = {
                    OutlinedTextField(text, { text = it }, singleLine = true, placeholder = { Text("e.g. en, de, ja (empty for off)") })
                },
                confirmButton = {
                    TextButton(onClick = { viewModel.setTranslationLanguage(text.trim()); onDismiss() }, content = ComposableSingletons_SettingsScreenKt.translationDoneText)
                },
            )
        }
        SettingsDialog.SCROBBLE_THRESHOLD -> {
            val scrobbler by viewModel.scrobbler.collectAsStateWithLifecycle()
            var percent by remember { mutableStateOf(scrobbler.scrobblePercent.toFloat()) }
            AlertDialog(
                onDismissRequest = onDismiss,
                title = ComposableSingletons_SettingsScreenKt.scrobbleTitleText,
                text = {
                    Column {
                        ComposableSingletons_SettingsScreenKt.scrobblePassText()
                        Text("${percent.toInt()}%", fontWeight = FontWeight.Bold)
                        Slider(value = percent, onValueChange = { percent = it }, valueRange = 10f..100f)
                    }
                },
                confirmButton = {
                    TextButton(onClick = { viewModel.setScrobblePercent(percent.toInt()); onDismiss() }, content = ComposableSingletons_SettingsScreenKt.doneBoldText)
                },
                dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletons_SettingsScreenKt.scrobbleCancelText) },
            )
        }
        SettingsDialog.SCROBBLE_APPS -> {
            val scrobbler by viewModel.scrobbler.collectAsStateWithLifecycle()
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            AlertDialog(
                onDismissRequest = onDismiss,
                title = { Text("Player apps") },
                text = {
                    LazyColumn(Modifier.heightIn(max = 420.dp)) {
                        items(state.installedApps) { app ->
                            val checked = app.packageName in scrobbler.selectedPackages
                            Row(
                                Modifier.fillMaxWidth().clickable {
                                    viewModel.setScrobblerApps(if (checked) scrobbler.selectedPackages - app.packageName else scrobbler.selectedPackages + app.packageName)
                                },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Checkbox(checked = checked, onCheckedChange = null)
                                Text(app.label, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                },
                confirmButton = { TextButton(onClick = onDismiss, content = ComposableSingletons_SettingsScreenKt.doneBoldAltText) },
            )
        }
        SettingsDialog.LASTFM_API -> {
            val session by viewModel.session.collectAsStateWithLifecycle()
            var key by remember { mutableStateOf(session.apiKey) }
            var secret by remember { mutableStateOf(session.apiSecret) }
            val context = LocalContext.current
            val save = remember(viewModel) { SaveApiCredentials(viewModel) }
            AlertDialog(
                onDismissRequest = onDismiss,
                title = ComposableSingletons_SettingsScreenKt.lastFmApiKeyText,
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(key, { key = it }, label = ComposableSingletons_SettingsScreenKt.lastFmApiKeyText, singleLine = true)
                        OutlinedTextField(secret, { secret = it }, label = ComposableSingletons_SettingsScreenKt.lastFmSecretText, singleLine = true)
                        TextButton(onClick = {
                            runCatching {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.last.fm/api/account/create")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                        }, content = ComposableSingletons_SettingsScreenKt.lastFmGetText)
                    }
                },
                confirmButton = {
                    TextButton(onClick = { save(key, secret); onDismiss() }, enabled = key.isNotBlank() && secret.isNotBlank(),
                        content = ComposableSingletons_SettingsScreenKt.lastFmSaveText)
                },
                dismissButton = {
                    TextButton(onClick = { ClearApiKey(viewModel)(); onDismiss() }, content = ComposableSingletons_SettingsScreenKt.lastFmRemoveText)
                },
            )
        }
        SettingsDialog.LASTFM_DISCONNECT -> AlertDialog(
            onDismissRequest = onDismiss,
            title = ComposableSingletons_SettingsScreenKt.lastFmDiscTitleText,
            text = ComposableSingletons_SettingsScreenKt.lastFmDiscBodyText,
            confirmButton = {
                TextButton(onClick = { DisconnectLastFm(viewModel)(); onDismiss() }, content = ComposableSingletons_SettingsScreenKt.lastFmDiscButtonText)
            },
            dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletons_SettingsScreenKt.lastFmDiscCancelText) },
        )
        SettingsDialog.YT_DISCONNECT -> AlertDialog(
            onDismissRequest = onDismiss,
            title = ComposableSingletons_SettingsScreenKt.disconnectYtTitleText,
            text = ComposableSingletons_SettingsScreenKt.disconnectYtBodyText,
            confirmButton = {
                TextButton(onClick = { viewModel.disconnectYouTube(); onDismiss() }, content = ComposableSingletons_SettingsScreenKt.disconnectButtonText)
            },
            dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletons_SettingsScreenKt.disconnectCancelText) },
        )
    }
}

@Composable
private fun <T> ChoiceDialog(
    title: @Composable () -> Unit,
    options: List<T>,
    selected: T,
    label: (T) -> String,
    onDismiss: () -> Unit,
    onSelect: (T) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        text = {
            Column {
                options.forEach { option ->
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable { onSelect(option) }.padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = option == selected, onClick = { onSelect(option) })
                        Text(label(option))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = ComposableSingletons_SettingsScreenKt.languageDoneText) },
    )
}

@Composable
private fun SessionKeyDialog(viewModel: SettingsViewModel) {
    var key by remember { mutableStateOf("") }
    val dismiss = remember(viewModel) { DismissSessionKeyDialog(viewModel) }
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text("Session key") },
        text = { OutlinedTextField(key, { key = it }, singleLine = true, placeholder = { Text("Last.fm session key") }) },
        confirmButton = {
            TextButton(onClick = { viewModel.saveSessionKey(key) }, enabled = key.isNotBlank(), content = ComposableSingletons_SettingsScreenKt.lastFmSaveText)
        },
        dismissButton = { TextButton(onClick = dismiss, content = ComposableSingletons_SettingsScreenKt.lastFmCancelText) },
    )
}

/** Accent picker: a hue ring of swatches; the chosen one is marked with a check. */
@Composable
private fun ColorWheelDialog(viewModel: SettingsViewModel) {
    val theme by viewModel.theme.collectAsStateWithLifecycle()
    val swatches = remember { (0 until 12).map { Color.hsv(it * 30f, 0.75f, 0.88f) } + listOf(Color(0xFFE03030), Color(0xFF9E9E9E)) }
    var picked by remember { mutableStateOf<Color?>(null) }
    AlertDialog(
        onDismissRequest = { viewModel.dismissColorWheel() },
        title = { Text("Accent colour") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                swatches.chunked(7).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        row.forEach { color ->
                            val hex = String.format(Locale.ROOT, "#%06X", color.toArgb() and 0xFFFFFF)
                            val selected = picked?.let { it == color } ?: theme.accentColorHex.equals(hex, ignoreCase = true)
                            Box(
                                Modifier.size(32.dp).clip(CircleShape).background(color).pointerInput(color) { detectTapGestures { picked = color } },
                                contentAlignment = Alignment.Center,
                            ) {
                                SwatchCheck(selected)
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { picked?.let { viewModel.setAccentColor(it.toArgb()) } ?: viewModel.dismissColorWheel() },
                content = ComposableSingletons_SettingsScreenKt.applyText)
        },
        dismissButton = {
            OutlinedButton(onClick = { viewModel.dismissColorWheel() }, content = ComposableSingletons_SettingsScreenKt.outlinedCancelText)
        },
    )
}

@Composable
private fun SwatchCheck(visible: Boolean) {
    AnimatedVisibility(visible = visible, content = ComposableSingletons_SettingsScreenKt.checkBadge)
}
