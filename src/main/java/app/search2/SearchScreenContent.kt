/*
 * Renders one of three layouts by casting four untyped slots and a flag to the types the chosen
 * branch expects. The caller must pair the mode with matching slot values, because a mismatched
 * raw type throws ClassCastException when invoke runs during composition. The secondary
 * constructor fixes mode 1 and maps the menu-item parameters into the slots. In the search branch,
 * edits and the search key go to the view model, and the field reads query and tab back from the
 * observed state. In the track branch, the overflow button writes its track into a shared mutable
 * state.
 */
package app.search2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.artwork.ArtworkImage
import app.components.TopBarIconButton
import app.icons.AppIcons
import app.player.PlayingIndicator
import app.strings.UiStrings
import com.garvinor.app.playback.PlayableTrack

/**
 * Composable content shared by several screens; [mode] selects which one:
 * 0 = search top bar, 1 = menu item row content, anything else = track row.
 */
class SearchScreenContent(
    private val mode: Int,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
    private val quaternary: Any?,
    private val flag: Boolean,
) {

    /**
     * Fills the slots as primary = leadingIcon, secondary = colors, tertiary = trailingIcon,
     * quaternary = text, with enabled as the flag; this order must match the casts in branch 1,
     * even though the parameter order differs.
     */
    constructor(
        leadingIcon: (@Composable () -> Unit)?,
        colors: MenuItemColors,
        enabled: Boolean,
        trailingIcon: (@Composable () -> Unit)?,
        text: @Composable () -> Unit,
    ) : this(1, leadingIcon, colors, trailingIcon, text, enabled)

    /**
     * Casts to State<SearchUiState>, MutableState<PlayableTrack?> and the function types check
     * only the raw type at runtime because of erasure, so a wrong type argument fails later, where
     * the value is used, rather than at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // Mode 0 slots are the view model, the back callback, the observed UI state and
                // the focus manager, and the flag means dark theme.
                val viewModel = primary as SearchViewModel
                val onBack = secondary as () -> Unit
                val state = tertiary as State<SearchUiState>
                val focusManager = quaternary as FocusManager
                val isDark = flag
                // Applies only the top and horizontal status-bar insets, so the bar clears the
                // status bar without extra bottom space, then adds 16 dp at the sides and 6 dp
                // above and 10 dp below.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(
                            WindowInsets.statusBars.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
                        )
                        .padding(horizontal = 16.dp)
                        .padding(top = 6.dp, bottom = 10.dp)
                ) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        TopBarIconButton(AppIcons.Back, "Back", onBack)
                        Spacer(Modifier.width(10.dp))
                        // In dark theme the container is surfaceContainerLow at alpha 0.9, so
                        // about a tenth of what lies behind shows through; in light theme it is
                        // fully opaque.
                        val containerColor = if (isDark) {
                            MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.9f)
                        } else {
                            MaterialTheme.colorScheme.surfaceContainerLow
                        }
                        // The border gradient runs from 28% to 8% white in dark theme and from 25%
                        // to 15% outlineVariant in light theme; both colors are computed here and
                        // handed to the decoration box.
                        val borderBrush = if (isDark) {
                            Brush.linearGradient(
                                listOf(Color.White.copy(alpha = 0.28f), Color.White.copy(alpha = 0.08f))
                            )
                        } else {
                            Brush.linearGradient(
                                listOf(
                                    MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.25f),
                                    MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f),
                                )
                            )
                        }
                        // Reading state.value during composition subscribes the bar to the state,
                        // so each query or tab change in the view model recomposes it. The field
                        // takes the width left after the back button and its spacer. The search
                        // key clears focus before submitSearch runs.
                        BasicTextField(
                            value = state.value.query,
                            onValueChange = viewModel::setQuery,
                            modifier = Modifier.weight(1f).height(46.dp),
                            textStyle = MaterialTheme.typography.bodyLarge.copy(
                                color = MaterialTheme.colorScheme.onSurface
                            ),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = {
                                focusManager.clearFocus()
                                viewModel.submitSearch()
                            }),
                            singleLine = true,
                            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                            decorationBox = { innerTextField ->
                                SearchFieldDecoration(
                                    isDark,
                                    containerColor,
                                    borderBrush,
                                    viewModel,
                                    state,
                                    innerTextField,
                                )
                            },
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    // The selected tab comes from the state, and taps go to setTab, so the view
                    // model rather than this row holds the selection.
                    SearchTabRow(state.value.tab, viewModel::setTab, isDark)
                }
            }
            1 -> {
                // Mode 1 slots are two nullable icon lambdas, the menu colors and the text lambda,
                // and the flag means enabled.
                val leadingIcon = primary as (@Composable () -> Unit)?
                val colors = secondary as MenuItemColors
                val trailingIcon = tertiary as (@Composable () -> Unit)?
                val text = quaternary as @Composable () -> Unit
                // Each slot is tinted with its enabled or disabled color.
                if (leadingIcon != null) {
                    // Providing LocalContentColor around a single slot lets Icon or Text content
                    // inside it pick up the tint by default, and the tint doesn't reach the
                    // sibling slots.
                    CompositionLocalProvider(
                        LocalContentColor provides if (flag) colors.leadingIconColor else colors.disabledLeadingIconColor
                    ) {
                        leadingIcon()
                    }
                }
                // Unlike the icons, which are skipped when null, the text slot is always composed.
                CompositionLocalProvider(
                    LocalContentColor provides if (flag) colors.textColor else colors.disabledTextColor
                ) {
                    text()
                }
                if (trailingIcon != null) {
                    CompositionLocalProvider(
                        LocalContentColor provides if (flag) colors.trailingIconColor else colors.disabledTrailingIconColor
                    ) {
                        trailingIcon()
                    }
                }
            }
            else -> {
                // Track slots are the track, the UI strings, the haptic feedback handle and a
                // nullable track state that the overflow button writes; the flag marks the current
                // track.
                val track = primary as PlayableTrack
                val strings = secondary as UiStrings
                val haptic = tertiary as HapticFeedback
                val menuTrack = quaternary as MutableState<PlayableTrack?>
                val isCurrent = flag
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Clipping the 48 dp box to a 12 dp rounded square gives the artwork and the
                    // dimming overlay the same corners.
                    Box(
                        Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        ArtworkImage(
                            track.title,
                            track.artist,
                            track.artworkUrl,
                            emptyList(),
                            Modifier.fillMaxSize(),
                        )
                        // Dim the artwork and show the indicator for the current track.
                        if (isCurrent) {
                            // Box children stack in order, so this 45% black overlay, added after
                            // ArtworkImage, sits on top of it with an 18 dp indicator centered.
                            Box(
                                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)),
                                contentAlignment = Alignment.Center,
                            ) {
                                PlayingIndicator(Modifier.size(18.dp))
                            }
                        }
                    }
                    Spacer(Modifier.width(14.dp))
                    // Takes the width left after the 48 dp artwork, the 14 dp spacer and the 36 dp
                    // button, so a long title or album is cut to one ellipsized line instead of
                    // pushing the button out of the row.
                    Column(Modifier.weight(1f)) {
                        // The current track's title is primary-colored and semibold, while other
                        // titles use onSurface and medium weight.
                        Text(
                            text = track.title,
                            color = if (isCurrent) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            fontWeight = if (isCurrent) FontWeight.SemiBold else FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        Spacer(Modifier.height(2.dp))
                        // A track with a null album shows strings.unknownAlbum instead.
                        Text(
                            text = track.album ?: strings.unknownAlbum,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // A tap gives long-press haptic feedback and stores this track in menuTrack,
                    // and writing that state recomposes whatever reads it.
                    IconButton(
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            menuTrack.value = track
                        },
                        modifier = Modifier.size(36.dp),
                    ) {
                        Icon(Icons.Default.MoreVert, contentDescription = null)
                    }
                }
            }
        }
    }
}
