/*
 * Renders one of four composable screens from a single callable object whose mode is fixed by the
 * secondary constructor that built it. Each constructor packs its arguments into the same six
 * untyped slots in its own order and tags them with an index from 0 to 3. invoke then casts the
 * slots back according to that index. Mode 0 is a recommendations list with loading, error and
 * empty states, mode 1 an export panel with a format choice and three buttons, mode 2 a settings
 * dropdown menu, and any other index an experimental settings group. formatState is the only slot
 * typed as MutableState, and every mode passes it on to the callbacks or content it builds.
 */
package app.home.ui

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import common.MenuTextLambda
import components.ExportFormatOption
import app.home.EffectsPanelContent
import insets.bottomSystemInset
import menu.MenuItemAction
import player.LocalBottomContentPadding
import player.StatePairAction
import playlist.ExportButtonAction
import app.playlist.ExportFormat
import playlist.PlaylistSingletons
import settings.SettingsController
import settings.SettingsGroup
import settings.SettingsMenuAction
import settings.SettingsSectionTitle
import settings.SettingsSingletons
import app.ui.settings.SettingsViewModel
import theme.ListItemSpacing

/**
 * Composable content for several screens; [switchIndex] selects which one is shown.
 */
class ScreenContentLambda private constructor(
    val switchIndex: Int,
    val content: Any?,
    val state: Any?,
    val formatState: MutableState<*>,
    val secondaryState: Any?,
    val onSelect: Any?,
    val onAction: Any?
) {
    /**
     * Mode 0 stores listState in content, uiState in state, extraState in formatState, secondary
     * in secondaryState, onTrackSelected in onSelect and viewModel in onAction. Branch 0 of invoke
     * casts the slots back in exactly this order, so reordering the arguments here only fails at
     * runtime with a ClassCastException.
     */
    constructor(
        listState: LazyListState,
        uiState: MutableState<*>,
        secondary: MutableState<*>,
        onTrackSelected: Function1<*, *>,
        viewModel: RecommendationsViewModel,
        extraState: MutableState<*>
    ) : this(0, listState, uiState, extraState, secondary, onTrackSelected, viewModel)

    /**
     * Mode 1 stores leftAction in content, middleAction in state, selectedFormat in formatState,
     * middleFollowUp in secondaryState, rightAction in onSelect and rightFollowUp in onAction. The
     * field names therefore do not describe what this mode keeps in them.
     */
    constructor(
        selectedFormat: MutableState<*>,
        leftAction: () -> Unit,
        middleAction: () -> Unit,
        middleFollowUp: () -> Unit,
        rightAction: () -> Unit,
        rightFollowUp: () -> Unit
    ) : this(1, leftAction, middleAction, selectedFormat, middleFollowUp, rightAction, rightFollowUp)

    /**
     * Mode 2 stores viewModel in content, menuState in state, itemsState in secondaryState, and
     * the two toggles in onSelect and onAction. Branch 2 casts both toggles to MutableState.
     */
    constructor(
        menuState: State<*>,
        viewModel: SettingsViewModel,
        extraState: MutableState<*>,
        itemsState: State<*>,
        firstToggle: MutableState<*>,
        secondToggle: MutableState<*>
    ) : this(2, viewModel, menuState, extraState, itemsState, firstToggle, secondToggle)

    /**
     * Index 3 stores controller in content, firstState in state, secondState in secondaryState,
     * thirdState in onSelect and toggleState in onAction. invoke has no case for 3 and handles it
     * in its else branch.
     */
    constructor(
        controller: SettingsController,
        firstState: State<*>,
        secondState: State<*>,
        extraState: MutableState<*>,
        thirdState: State<*>,
        toggleState: MutableState<*>
    ) : this(3, controller, firstState, extraState, secondState, thirdState, toggleState)

    /**
     * Only branch 0 reads arg, as a Boolean loading flag, and every other branch ignores it. All
     * slot casts are unchecked, so a slot holding the wrong type fails only when its branch runs.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        when (switchIndex) {
            0 -> {
                val isLoading = arg as Boolean
                if (isLoading) {
                    // Placeholder list with a diagonal shimmer sweeping across it
                    val baseColor = MaterialTheme.colorScheme.surfaceContainerHighest
                    // The highlight sits 22% of the way from the surface color toward the primary
                    // color, and the shimmer draws it at higher alpha than the two edge stops.
                    val highlightColor = lerp(baseColor, MaterialTheme.colorScheme.primary, 0.22f)
                    val colors = listOf(
                        baseColor.copy(alpha = 0.35f),
                        highlightColor.copy(alpha = 0.85f),
                        baseColor.copy(alpha = 0.35f)
                    )
                    // Over each 2200 ms cycle the offset holds at -400 for 500 ms, eases to 1200
                    // by 2000 ms and then holds for 200 ms. After that it restarts, so every sweep
                    // begins after a visible pause.
                    val transition = rememberInfiniteTransition(label = "shimmer")
                    val shimmerOffset by transition.animateFloat(
                        initialValue = -400f,
                        targetValue = 1200f,
                        animationSpec = infiniteRepeatable(
                            animation = keyframes {
                                durationMillis = 2200
                                -400f at 0 using FastOutLinearInEasing
                                -400f at 500 using FastOutLinearInEasing
                                1200f at 2000 using FastOutLinearInEasing
                                1200f at 2200
                            },
                            repeatMode = RepeatMode.Restart
                        ),
                        label = "shimmerAnim"
                    )
                    // The gradient runs along a diagonal that ends at (offset, offset) and starts
                    // 300 px earlier on both axes. At an offset of 500 it spans from (200, 200) to
                    // (500, 500), with the bright middle stop at (350, 350).
                    val brush = Brush.linearGradient(
                        colors = colors,
                        start = Offset(shimmerOffset - 300f, shimmerOffset - 300f),
                        end = Offset(shimmerOffset, shimmerOffset)
                    )
                    // The bottom padding adds 24 dp to the player's bottom content padding and the
                    // system inset. The placeholder content is remembered with brush as its key,
                    // and brush is rebuilt whenever shimmerOffset changes, so the lambda is
                    // recreated on each animation frame.
                    LazyColumn(
                        contentPadding = PaddingValues(
                            16.dp,
                            16.dp,
                            16.dp,
                            24.dp + LocalBottomContentPadding.current + bottomSystemInset()
                        ),
                        verticalArrangement = Arrangement.spacedBy(ListItemSpacing),
                        content = remember(brush) { LazyContentLambda(0, brush) }
                    )
                } else {
                    // The error screen appears only when an error is set and no tracks are loaded.
                    // If tracks already exist, an error leaves the list on screen.
                    val uiState = state as State<UiState>
                    if (uiState.value.error != null && uiState.value.tracks.isEmpty()) {
                        Box(
                            modifier = Modifier.fillMaxSize().padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("Something went wrong", style = MaterialTheme.typography.titleMedium)
                                Text(
                                    uiState.value.error ?: "",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                // Retry calls loadInitial on the view model that the mode 0
                                // constructor stored in onAction.
                                Button(
                                    onClick = (onAction as RecommendationsViewModel)::loadInitial,
                                    content = RecommendationsSingletons.retryButtonContent
                                )
                            }
                        }
                    } else if (uiState.value.tracks.isNotEmpty()) {
                        val secondary = secondaryState as State<*>
                        val onTrackSelected = onSelect as Function1<*, *>
                        // The list content is rebuilt only when the identity of uiState, secondary
                        // or onTrackSelected changes. formatState is passed to the content but is
                        // not a remember key.
                        LazyColumn(
                            modifier = Modifier,
                            state = content as LazyListState,
                            contentPadding = PaddingValues(
                                16.dp,
                                12.dp,
                                16.dp,
                                24.dp + LocalBottomContentPadding.current + bottomSystemInset()
                            ),
                            verticalArrangement = Arrangement.spacedBy(ListItemSpacing),
                            content = remember(uiState, secondary, onTrackSelected) {
                                RecommendationsListContent(uiState, onTrackSelected, secondary, formatState)
                            }
                        )
                    } else {
                        // This branch is reached when no error is shown and the track list is
                        // empty.
                        Box(
                            modifier = Modifier.fillMaxSize().padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("No recommendations yet", style = MaterialTheme.typography.titleMedium)
                                Text(
                                    "Listen to more music on Last.fm, then pull to refresh.",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            }
            1 -> {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text("Export Playlist", style = MaterialTheme.typography.titleLarge)
                    Spacer(Modifier.height(16.dp))
                    // Each option shows as selected when formatState equals its ExportFormat. Its
                    // click handler is remembered without keys, so it is created once for this
                    // position in the composition.
                    ExportFormatOption(
                        "CSV",
                        "Spreadsheet-compatible",
                        formatState.value == ExportFormat.CSV,
                        remember { StateUpdateLambda(19, formatState) }
                    )
                    Spacer(Modifier.height(8.dp))
                    ExportFormatOption(
                        "M3U",
                        "Media-player playlist file",
                        formatState.value == ExportFormat.M3U,
                        remember { StateUpdateLambda(20, formatState) }
                    )
                    Spacer(Modifier.height(20.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The left button calls the action stored in content directly, with no
                        // follow-up.
                        Button(
                            onClick = content as () -> Unit,
                            modifier = Modifier.weight(1f),
                            content = PlaylistSingletons.leftButtonContent
                        )
                        val middleAction = state as () -> Unit
                        val middleFollowUp = secondaryState as () -> Unit
                        // The middle and right buttons differ only in their action pair and in the
                        // final number passed to ExportButtonAction. Both share formatState, and
                        // each handler is rebuilt only when its action pair changes.
                        Button(
                            onClick = remember(middleAction, middleFollowUp) {
                                ExportButtonAction(middleAction, middleFollowUp, formatState, 0)
                            },
                            modifier = Modifier.weight(1f),
                            content = PlaylistSingletons.middleButtonContent
                        )
                        val rightAction = onSelect as () -> Unit
                        val rightFollowUp = onAction as () -> Unit
                        Button(
                            onClick = remember(rightAction, rightFollowUp) {
                                ExportButtonAction(rightAction, rightFollowUp, formatState, 1)
                            },
                            modifier = Modifier.weight(1f),
                            content = PlaylistSingletons.rightButtonContent
                        )
                    }
                }
            }
            2 -> {
                val menuState = state as State<*>
                val viewModel = content as SettingsViewModel
                // The first item's text is built from menuState and the view model. Its click goes
                // to MenuItemAction with the same view model and menu state.
                DropdownMenuItem(
                    text = rememberComposableLambda(1318913408, true, MenuTextLambda(menuState, 17, viewModel)),
                    onClick = MenuItemAction(viewModel, 1, menuState),
                    leadingIcon = SettingsSingletons.firstItemIcon
                )
                DropdownMenuItem(
                    text = SettingsSingletons.secondItemText,
                    onClick = SettingsMenuAction(viewModel, formatState, 0),
                    leadingIcon = SettingsSingletons.secondItemIcon
                )
                // The third and fourth items appear only while the list held by secondaryState
                // (itemsState) is not empty. Each remembered action pairs formatState with one of
                // the two toggles.
                if (((secondaryState as State<*>).value as List<*>).isNotEmpty()) {
                    DropdownMenuItem(
                        text = SettingsSingletons.thirdItemText,
                        onClick = remember { StatePairAction(formatState, onSelect as MutableState<*>, 2) },
                        leadingIcon = SettingsSingletons.thirdItemIcon
                    )
                    DropdownMenuItem(
                        text = SettingsSingletons.fourthItemText,
                        onClick = remember { StatePairAction(formatState, onAction as MutableState<*>, 3) },
                        leadingIcon = SettingsSingletons.fourthItemIcon
                    )
                }
            }
            else -> {
                // The else branch wraps a single SettingsGroup under an "Experimental" title. Its
                // effects panel receives all six slots, cast in the order the index 3 constructor
                // stored them.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    SettingsSectionTitle("Experimental")
                    SettingsGroup(
                        5,
                        rememberComposableLambda(
                            -67903269,
                            true,
                            EffectsPanelContent(
                                content as SettingsController,
                                state as State<*>,
                                secondaryState as State<*>,
                                formatState,
                                onSelect as State<*>,
                                onAction as MutableState<*>
                            )
                        )
                    )
                }
            }
        }
    }
}
