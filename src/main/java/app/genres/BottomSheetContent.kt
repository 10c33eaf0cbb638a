/*
 * Builds Compose UI for a genre bottom sheet, a search result area, a header overflow menu and an
 * equalizer sheet. Apart from the equalizer sheet's remembered scroll position, these functions
 * keep no state of their own. Every MutableState or State they use is owned by the caller and is
 * either read here or handed down to helpers such as genreTrackItems, searchResultItems,
 * HeaderMenuItems and BandSliders. All user actions leave through the lambda parameters, so the
 * caller decides what play, shuffle, preset, band and navigation events do.
 */
package app.genres

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.equalizer.BandSliders
import app.equalizer.EqualizerToggleRow
import app.equalizer.PresetChips
import app.equalizer.resetPreset
import app.model.SearchResult
import app.prefs.EqualizerSettings
import app.search2.SearchStatus
import app.search2.SearchUiState
import app.search2.SearchViewModel
import app.search2.searchResultItems
import app.ui.LocalBottomBarPadding
import app.ui.animatedEntry
import app.ui.components.LoadingIndicator
import app.ui.navigationBarBottomPadding
import app.ui.settings.EqualizerCurve
import app.ui.settings.HeaderMenuController
import app.ui.settings.HeaderMenuItems
import app.ui.settings.ResetButtonLabel
import app.ui.settings.SectionLabel

/**
 * Lays out a title block, a row of two action buttons and a lazy track list filling the remaining
 * space. The caller owns listState, so the scroll position stays with the caller across
 * recompositions.
 */
@Composable
fun ColumnScope.BottomSheetContent(
    listState: LazyListState,
    uiState: GenresUiState,
    text: String,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
    onToggleDiscoverMode: () -> Unit,
    selectedTrack: MutableState<SearchResult?>
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
        ) {
            // Only the first character is uppercased, so "hip hop" becomes "Hip hop". An empty
            // text stays empty.
            val displayName = text.replaceFirstChar { it.uppercase() }
            Text(
                text = displayName,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            // The subtitle follows isDiscoverMode, so it switches together with the second button
            // below.
            Text(
                text = if (uiState.isDiscoverMode) "Discoveries \u2022 Fresh recommendations"
                else "Your Tracks \u2022 Based on your scrobbles",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Both buttons use weight 1f, so they split the row width equally after the 10dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Button(onClick = onPlay, modifier = Modifier.weight(1f)) {
                PlayButtonLabel()
            }
            // The second button changes role. In discover mode it shuffles; otherwise it switches
            // into discover mode. No button in this row leaves discover mode.
            if (uiState.isDiscoverMode) {
                OutlinedButton(onClick = onShuffle, modifier = Modifier.weight(1f)) {
                    ShuffleButtonLabel()
                }
            } else {
                OutlinedButton(onClick = onToggleDiscoverMode, modifier = Modifier.weight(1f)) {
                    DiscoverButtonLabel()
                }
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 12.dp),
            state = listState
        ) {
            // selectedTrack is passed through, so the track items can write the chosen track back
            // to the caller.
            genreTrackItems(uiState, text, selectedTrack)
        }
    }
}

/**
 * Renders exactly one layout chosen by status. uiState is read through .value inside each branch,
 * so this composable recomposes when the caller's search state changes.
 */
@Composable
fun SearchStatusContent(
    status: SearchStatus,
    uiState: State<SearchUiState>,
    currentMediaId: State<String?>,
    onResultClick: (SearchResult, List<SearchResult>) -> Unit,
    resultActions: @Composable (SearchResult) -> Unit,
    viewModel: SearchViewModel,
    expandedResult: MutableState<SearchResult?>,
    onNavigate: (String) -> Unit
) {
    when (status) {
        // Idle draws an empty full-size box, so the area still takes its space before any search
        // runs.
        SearchStatus.Idle -> Box(modifier = Modifier.fillMaxSize())
        SearchStatus.Loading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
        // The message quotes the current query, e.g. a query of abc shows: No results found for
        // "abc".
        SearchStatus.Empty -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = Icons.Rounded.SearchOff,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "No results found for \"${uiState.value.query}\"",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        SearchStatus.Results -> {
            // The first result is shown on its own, the rest follow as a list.
            val topResult = uiState.value.results.firstOrNull()
            // With three results, topResult is the first and otherResults holds the other two.
            // With one result, otherResults is empty. With none, topResult is null and
            // otherResults is empty.
            val otherResults = if (uiState.value.results.size > 1) uiState.value.results.drop(1) else emptyList()
            // The list's bottom padding adds the navigation bar inset to 24dp plus the bottom bar
            // padding. For example, with an 80dp bottom bar and a 48dp navigation bar, the last
            // item ends 152dp above the bottom edge.
            val bottomPadding = 24.dp + LocalBottomBarPadding.current
            LazyColumn(
                contentPadding = PaddingValues(top = 8.dp, bottom = navigationBarBottomPadding() + bottomPadding)
            ) {
                // Every piece of state and every callback is forwarded unchanged, so this function
                // only decides the layout and the split between the top result and the rest.
                searchResultItems(
                    topResult,
                    otherResults,
                    uiState,
                    currentMediaId,
                    onResultClick,
                    resultActions,
                    viewModel,
                    expandedResult,
                    onNavigate
                )
            }
        }
        else -> {}
    }
}

/**
 * Shows an overflow icon that opens a dropdown menu. menuExpanded is the single flag that opens
 * and closes the menu.
 */
@Composable
fun RowScope.HeaderActions(
    haptic: HapticFeedback,
    menuExpanded: MutableState<Boolean>,
    showSortOptions: MutableState<Boolean>,
    controller: HeaderMenuController,
    showViewOptions: MutableState<Boolean>,
    showSettings: MutableState<Boolean>,
    showAbout: MutableState<Boolean>
) {
    Box {
        // Haptic feedback fires before the flag is set, so the user feels the tap as the menu
        // opens.
        IconButton(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                menuExpanded.value = true
            },
            modifier = Modifier.size(40.dp)
        ) {
            Icon(Icons.Rounded.MoreVert, contentDescription = null)
        }
        // Sitting in the same Box as the button anchors the menu to the button. Dismissing it by
        // tapping outside only clears menuExpanded.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false }
        ) {
            // HeaderMenuItems receives menuExpanded along with the sort, view, settings and about
            // flags, so a chosen item can close the menu and raise the matching flag.
            HeaderMenuItems(showSortOptions, controller, menuExpanded, showViewOptions, showSettings, showAbout)
        }
    }
}

/**
 * Stacks, in order, a header with a reset button, an enable toggle, a response curve, preset
 * chips, band sliders and a hint line. The curve and the sliders share bandLevels, so a change the
 * caller makes to that state shows in both.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.EqualizerSheetContent(
    settings: EqualizerSettings,
    haptic: HapticFeedback,
    onPresetSelected: (String) -> Unit,
    onEnabledChange: (Boolean) -> Unit,
    bandLevels: MutableState<FloatArray>,
    onBandChange: (Int, Float) -> Unit,
    onBandChangeFinished: (Int, Float) -> Unit
) {
    // verticalScroll comes before the padding modifiers, so the padding sits inside the scrolled
    // content. That lets the final element scroll clear of the navigation bar plus 32dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animatedEntry(3)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(bottom = navigationBarBottomPadding() + 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(MaterialTheme.colorScheme.primaryContainer),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Rounded.GraphicEq,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Column {
                    Text(
                        text = "Equalizer",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text(
                        text = "15-band hardware acoustic tuning",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Reset is disabled while the equalizer is off. When enabled, it hands
            // onPresetSelected and haptic to resetPreset.
            TextButton(
                onClick = { resetPreset(onPresetSelected, haptic) },
                enabled = settings.enabled
            ) {
                ResetButtonLabel()
            }
        }

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHighest,
            tonalElevation = 2.dp
        ) {
            EqualizerToggleRow(settings, haptic, onEnabledChange)
        }

        // Reading bandLevels.value here makes the curve redraw whenever the caller replaces the
        // band array.
        EqualizerCurve(bandLevels.value, settings.enabled)

        SectionLabel("Presets")
        // Chips wrap onto new lines when the width runs out, with 8dp between chips and 6dp
        // between rows.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            PresetChips(settings, haptic, onPresetSelected)
        }

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHighest,
            tonalElevation = 2.dp
        ) {
            // The sliders get both the live-change and finished-change callbacks, so the caller
            // can act on each drag step separately from the final value.
            BandSliders(settings, bandLevels, onBandChange, onBandChangeFinished)
        }

        // When disabled, the turn-on hint shows whatever the preset is. When enabled, a preset
        // equal to "Custom" (an exact, case-sensitive match) gives the drag hint. Any other name
        // is quoted, e.g. Rock gives "Rock preset active • touch any bar to customize".
        val hint = if (!settings.enabled) {
            "Turn on to apply equalization live"
        } else {
            val preset = settings.preset
            if (preset == "Custom") "Custom profile \u2022 touch and drag any bar up/down"
            else "$preset preset active \u2022 touch any bar to customize"
        }
        Text(
            text = hint,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
