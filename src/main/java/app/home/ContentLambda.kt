/*
 * Factories that capture callbacks, state holders and view models and return a composable lambda
 * typed for the slot it fills: a header row, dropdown column, lazy list item, flow row, animated
 * visibility scope, modifier chain or menu position. State and MutableState holders are passed in
 * rather than their values, so each lambda reads .value when it runs, inside the slot's own
 * composition, and recomposes when those values change. Clicks go to helpers such as
 * selectProfile, applySortOption, startSearch, selectTag and downloadTrack, which get the same
 * haptic and state objects. animatedContentItem writes into a size map owned by the transition
 * scope and clears its entries when the content is disposed.
 */
package app.home

import actions.PlayerActionContent
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.AnimatedVisibilityScopeImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.playback.PlayableTrack
import components.DownloadTarget
import components.HeaderIconButton
import components.MenuPosition
import components.ResolvedDownloadTarget
import components.TrackMenuState
import controls.ActionButton
import downloads.downloadTrack
import icons.AppIcons
import labels.SearchButtonLabel
import menu.MenuActionItem
import playback.PlayerUiState
import player.PlayerController
import player.dismissPendingAction
import app.feed2.ProfileKind
import screens.ExcludedIcon
import screens.RestoreButtonLabel
import screens.SearchLeadingIcon
import screens.SearchPlaceholder
import screens.SearchTrailingIcon
import screens.SearchUiState
import screens.SearchViewModel
import screens.SettingsGroup
import screens.SettingsSectionTitle
import app.ui.settings.SettingsViewModel
import screens.startSearch
import screens.submitSearch
import settings.ScrobblerSettingsRows
import settings.TagChipLabel
import sorting.SortOption
import sorting.SortOptionLabel
import sorting.applySortOption
import sorting.selectTag
import tags.TagFilter

// Action row of the expressive header: discover, search and the menu button.
internal fun expressiveHeaderActions(
    onDiscover: () -> Unit,
    onSearch: () -> Unit,
    menuState: State<*>,
    onMenu: () -> Unit,
): @Composable RowScope.() -> Unit = {
    HeaderIconButton(AppIcons.Discover, "Discover", onDiscover)
    HeaderIconButton(AppIcons.Search, "Search", onSearch)
    IconButton(onClick = onMenu) {
        // The icon gets the menu state holder itself, not a value, so it can read the state in its
        // own composition; the button's click only calls onMenu.
        HeaderMenuIcon(menuState)
    }
}

// Dropdown entries for choosing the profile listing.
internal fun profileMenuItems(
    current: ProfileKind,
    haptic: HapticFeedback,
    onSelect: (ProfileKind) -> Unit,
    expanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    ProfileMenuItem(
        label = "Recent",
        icon = AppIcons.Recent,
        selected = current == ProfileKind.RECENT,
        onClick = { selectProfile(haptic, onSelect, expanded, ProfileKind.RECENT) },
    )
    ProfileMenuItem(
        label = "Most Played",
        icon = AppIcons.MostPlayed,
        selected = current == ProfileKind.MOST_PLAYED,
        onClick = { selectProfile(haptic, onSelect, expanded, ProfileKind.MOST_PLAYED) },
    )
    ProfileMenuItem(
        label = "Last 7 Days",
        icon = AppIcons.Last7Days,
        selected = current == ProfileKind.LAST_7_DAYS,
        onClick = { selectProfile(haptic, onSelect, expanded, ProfileKind.LAST_7_DAYS) },
    )
    ProfileMenuItem(
        label = "Last 30 Days",
        icon = AppIcons.Last30Days,
        selected = current == ProfileKind.LAST_30_DAYS,
        onClick = { selectProfile(haptic, onSelect, expanded, ProfileKind.LAST_30_DAYS) },
    )
}

// Player action button, enabled only while shown and a track is selected.
internal fun playerActionContent(
    pending: MutableState<Boolean>,
    showAction: MutableState<Boolean>,
    uiState: State<PlayerUiState>,
    controller: PlayerController,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val enabled = showAction.value && uiState.value.selectedTrack != null
    val onClick = remember(pending, showAction) { { dismissPendingAction(pending, showAction) } }
    ActionButton(onClick = onClick, enabled = enabled) {
        // The button is enabled only if showAction is true and a track is selected, so showAction
        // true with selectedTrack null gives a disabled button. The content gets the same pending
        // and showAction holders that the remembered click lambda passes to dismissPendingAction.
        PlayerActionContent(controller, pending, showAction)
    }
}

// Dropdown entries, one per sort option.
internal fun sortOptionMenuItems(
    selected: MutableState<SortOption>,
    expanded: MutableState<Boolean>,
    haptic: HapticFeedback,
    selectionChanged: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    for (option in SortOption.entries) {
        // The check runs once per enum entry, so exactly one row is flagged for the current
        // SortOption. Reading selected.value here makes the menu recompose when the choice
        // changes.
        val isSelected = selected.value == option
        // There is one row per SortOption entry, in declaration order, so a new enum constant adds
        // a row with no change here. The click hands the option and the expanded and
        // selectionChanged holders to applySortOption.
        DropdownMenuItem(
            text = { SortOptionLabel(option, isSelected, expanded) },
            onClick = { applySortOption(haptic, option, selected, expanded, selectionChanged) },
        )
    }
}

// Draws the blinking cursor while the window and the field are focused and nothing is selected.
internal fun cursorModifier(
    cursorBrush: Brush,
    state: LegacyTextFieldState,
    value: TextFieldValue,
    offsetMapping: OffsetMapping,
): @Composable Modifier.() -> Modifier = {
    val cursorAnimation = remember { CursorAnimationState() }
    val isBrushSpecified = !(cursorBrush is SolidColor && cursorBrush.value.isUnspecified)
    if (LocalWindowInfo.current.isWindowFocused && state.hasFocus && value.selection.collapsed && isBrushSpecified) {
        // This branch runs only when the window and field are focused, the selection is collapsed
        // and the brush is specified. A SolidColor brush with an unspecified color, or a selection
        // of 2..5, goes to the else branch instead. The effect is keyed on text and selection, so
        // each edit or caret move cancels it and starts it again.
        LaunchedEffect(value.annotatedString, value.selection) {
            // Shows the cursor at once and then starts the blink, so the caret stays visible right
            // after typing or moving.
            cursorAnimation.snapToVisibleAndAnimate()
        }
        // Called on the receiver, so the field's own drawing stays and the cursor is drawn over
        // it.
        drawWithContent {
            // Drawing happens in the draw phase, so the blink can repaint without recomposing the
            // field.
            drawCursor(cursorAnimation, offsetMapping, value, state, cursorBrush)
        }
    } else {
        // In this branch no cursor is drawn and no effect is launched.
        Modifier
    }
}

// Card body for an excluded entry with a restore button.
internal fun excludedItemCardContent(
    onRestore: () -> Unit,
    title: String,
    subtitle: String,
    excludedAt: String,
): @Composable ColumnScope.() -> Unit = {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A fixed 46dp circle tinted with errorContainer marks the entry as excluded.
        Surface(
            modifier = Modifier.size(46.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.errorContainer,
        ) {
            ExcludedIcon()
        }
        Spacer(Modifier.width(13.dp))
        // weight(1f) gives the texts all the width left after the icon, spacers and button. Long
        // titles then ellipsize on one line instead of pushing the restore button out of the row.
        Column(Modifier.weight(1f)) {
            // The title is capped at one line and ends with an ellipsis when it overflows.
            Text(
                title,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Joins the subtitle and exclusion time with a bullet: subtitle "Album" and excludedAt
            // "today" give "Album • Excluded today".
            Text(
                "$subtitle \u2022 Excluded $excludedAt",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.width(10.dp))
        // Uses a padding of 12dp on start and end and 8dp on top and bottom, in PaddingValues'
        // start, top, end, bottom order.
        TextButton(
            onClick = onRestore,
            contentPadding = PaddingValues(12.dp, 8.dp, 12.dp, 8.dp),
        ) {
            RestoreButtonLabel()
        }
    }
}

// Scrobbler section of the settings list.
internal fun scrobblerSettingsItem(
    onConnect: () -> Unit,
    viewModel: SettingsViewModel,
    scrobblerState: State<*>,
    context: Context,
): @Composable LazyItemScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The Column's spacedBy puts 10dp between the title and the group below.
        SettingsSectionTitle("Scrobbler")
        SettingsGroup(4) {
            // The rows get the connect callback, view model, untyped scrobbler state and context
            // as they were passed in; this item adds only the title and grouping.
            ScrobblerSettingsRows(onConnect, viewModel, scrobblerState, context)
        }
    }
}

// Search query field.
internal fun searchFieldItem(
    viewModel: SearchViewModel,
    uiState: State<SearchUiState>,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
): @Composable LazyItemScope.() -> Unit = {
    TextField(
        value = uiState.value.query,
        onValueChange = viewModel::onQueryChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { SearchPlaceholder() },
        leadingIcon = { SearchLeadingIcon() },
        trailingIcon = { SearchTrailingIcon(uiState, viewModel, focusManager) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { submitSearch(keyboardController, viewModel) }),
        singleLine = true,
        shape = RoundedCornerShape(20.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ),
    )
}

// Full-width search button, disabled while a search runs.
internal fun searchButtonContent(
    uiState: State<SearchUiState>,
    haptic: HapticFeedback,
    viewModel: SearchViewModel,
    onSearch: (String) -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Button(
        onClick = { startSearch(haptic, viewModel, onSearch) },
        modifier = Modifier.fillMaxWidth().height(52.dp),
        enabled = !uiState.value.isSearching,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp),
    ) {
        // The label gets the state holder, not a value. The button's enabled flag comes from
        // isSearching, so the button stays disabled while a search runs and repeat taps do
        // nothing.
        SearchButtonLabel(uiState)
    }
}

// Content of one animated state: tracks its target size and renders the state's content.
internal fun <S> animatedContentItem(
    currentlyVisible: SnapshotStateList<S>,
    targetState: S,
    rootScope: AnimatedContentTransitionScopeImpl<S>,
    content: @Composable AnimatedContentScope.(S) -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    DisposableEffect(this) {
        // Keyed on this visibility scope, so cleanup runs when this child leaves composition,
        // which is after its exit transition ends.
        onDispose {
            // Removes the state from the list of visible contents so it is no longer rendered.
            currentlyVisible.remove(targetState)
            // The size entry is written again on each recomposition of this child. Removing it
            // here keeps the map from holding sizes for states no longer shown.
            rootScope.targetSizeMap.remove(targetState)
        }
    }
    rootScope.targetSizeMap[targetState] = (this as AnimatedVisibilityScopeImpl).targetSize
    val contentScope = remember { AnimatedContentScopeImpl() }
    content(contentScope, targetState)
}

// Tappable tag chips.
internal fun tagChipsContent(
    tags: List<String>,
    haptic: HapticFeedback,
    onTagClick: (String, List<String>) -> Unit,
    tagFilter: TagFilter,
): @Composable FlowRowScope.() -> Unit = {
    for (tag in tags) {
        // There is one chip per tag, in list order, and duplicate strings give duplicate chips.
        // Each click passes the tag, the full tag list and the filter to selectTag.
        Surface(
            onClick = { selectTag(haptic, onTagClick, tag, tags, tagFilter) },
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f),
        ) {
            // Uses primaryContainer at 35% alpha behind the label, so the chip reads as a light
            // tint.
            TagChipLabel(tag)
        }
    }
}

// Track menu entry that downloads the track in maximum quality.
internal fun downloadMaxQualityItem(
    menuState: TrackMenuState,
    target: DownloadTarget,
    track: PlayableTrack,
    onDismiss: () -> Unit,
): @Composable (MenuPosition) -> Unit = { pos ->
    MenuActionItem(
        icon = AppIcons.Download,
        label = "Download (Max Quality)",
        position = pos,
        onClick = { downloadTrack(menuState, target as ResolvedDownloadTarget, track, onDismiss) },
    )
}
