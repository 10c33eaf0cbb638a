/*
 * Builds the home screen of the app and the small Compose pieces it and nearby screens reuse:
 * pills, captions, dropdown sort chips, labels, an entry-animated panel, track rows and an
 * animated counter. HomeScreen reads state from a HomeViewModel, asks it to fetch the profile on
 * every resume, and keeps a local selected-track value that decides whether a TrackItem view is
 * also shown. SubtitleBar derives a listening-time figure from the view model's stats and extra
 * seconds and feeds it through animateLongValue so changes count up instead of jumping.
 * SortPillRow owns its own menu-open and press state and reports the chosen HomeStats entry only
 * through its callback.
 */
package app.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.trackstats.TrackItem
import app.media.ResolvedMedia
import app.trackstats.SearchParams
import app.feed2.HomeStats
import com.garvinor.app.data.repository.HomeTrack
import app.theme.PillShape
import app.theme.RowShape
import app.theme.SelectedRowShape
import app.theme.TagShape

@Composable
fun HomeScreen(
    onOpenSettings: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenDiscover: () -> Unit,
    onOpenGenres: () -> Unit,
    onOpenFriends: () -> Unit,
    viewModel: HomeViewModel = viewModel()
) {
    // Collected as State rather than delegated so uiState.value can be read at each use site, both
    // in the top bar and the content lambdas.
    val uiState = viewModel.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the view model so the loop restarts only if a different instance is supplied;
    // repeatOnLifecycle suspends here and runs fetchProfile each time the lifecycle reaches
    // RESUMED, so returning from settings or another app refetches, and the block is cancelled
    // when the owner drops below RESUMED.
    LaunchedEffect(viewModel) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.fetchProfile() }
    }
    // Lives only in this composition: HomeContent sets it through onArtistSelected and the
    // TrackItem back action clears it, so it is not kept in the view model.
    val selectedArtist = remember { mutableStateOf<HomeTrack?>(null) }

    Scaffold(
        topBar = { HomeTopBar(uiState.value, onOpenDiscover, onOpenSearch, onOpenSettings) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        HomeContent(
            innerPadding,
            uiState.value,
            onOpenFriends,
            viewModel,
            onOpenGenres,
            onArtistSelected = { selectedArtist.value = it }
        )
    }

    // Copied into a local so the null check smart-casts; reading selectedArtist.value twice would
    // not.
    val selected = selectedArtist.value
    if (selected != null) {
        // A missing avatar URL becomes an empty string because ResolvedMedia is given a non-null
        // image here.
        val artist = ResolvedMedia(
            name = selected.name,
            artist = selected.artist,
            image = selected.avatarUrl ?: ""
        )
        val params = SearchParams(showBack = true)
        // Remembered so the same lambda instance is passed to TrackItem across recompositions
        // while a track stays selected.
        val onBack = remember { { selectedArtist.value = null } }

        TrackItem(
            artist,
            params,
            onBack = onBack,
            onChartFallback = "Home"
        )
    }
}

val DefaultTab = 0

@Composable
fun SubtitleBar(viewModel: HomeViewModel) {
    val uiState = viewModel.uiState.collectAsState()
    val extraSeconds = viewModel.extraSeconds.collectAsState()
    // Null stats mean no scrobble data yet; the scrobble part then counts as zero and only
    // extraSeconds is shown.
    val stats = uiState.value.stats
    // Each scrobble counts as 210 seconds of listening.
    val listeningSeconds = (if (stats != null) stats.scrobbles * 210L else 0L) + extraSeconds.value
    // A non-null viewingProfile switches the text to the primary colour, marking the figure as
    // belonging to a viewed profile.
    val isViewingProfile = uiState.value.viewingProfile != null
    Surface(
        shape = PillShape,
        color = MaterialTheme.colorScheme.surfaceContainerHighest
    ) {
        // Passes the raw total through the animator, so the text counts toward each new total
        // instead of jumping to it.
        val shown = animateLongValue(listeningSeconds)
        Text(
            text = shown.toString(),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = if (isViewingProfile) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        )
    }
}

@Composable
fun Caption(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 8.dp, bottom = 2.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium
    )
}

@Composable
fun SidebarItem(label: String, selected: Boolean, onClick: () -> Unit, viewModel: HomeViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp, 4.dp, 16.dp, 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val tint = if (selected) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            MaterialTheme.colorScheme.surfaceContainerHighest
        }
        Surface(
            onClick = onClick,
            shape = PillShape,
            color = tint
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                color = if (selected) {
                    MaterialTheme.colorScheme.onPrimaryContainer
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
            )
        }
        SubtitleBar(viewModel)
    }
}

@Composable
fun SortPillRow(sortMode: HomeStats, onSortChange: (HomeStats) -> Unit) {
    // Menu open state is local; the caller only learns the chosen mode through onSortChange.
    var expanded by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current
    // Shared with the Surface below so its press state drives both the haptic tick and the shrink
    // animation.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Keyed on the pressed flag, so it reruns on both press and release but only vibrates on the
    // transition to pressed.
    LaunchedEffect(isPressed.value) {
        if (isPressed.value) haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
    // Low damping with high stiffness makes the pill snap to 90% size on press and overshoot
    // slightly when springing back to full size.
    val pressScale by animateFloatAsState(
        targetValue = if (isPressed.value) 0.9f else 1.0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "sortPillPressScale"
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "List",
            modifier = Modifier.align(Alignment.CenterVertically),
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.titleLarge
        )
        Box {
            Surface(
                onClick = { expanded = true },
                modifier = Modifier.heightIn(min = 34.dp).scale(pressScale),
                shape = PillShape,
                color = MaterialTheme.colorScheme.surfaceContainerLow,
                tonalElevation = 1.dp,
                interactionSource = interactionSource
            ) {
                Text(
                    text = sortMode.label,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp)
                )
            }
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.padding(vertical = 4.dp),
                shape = RoundedCornerShape(24.dp),
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                tonalElevation = 3.dp,
                shadowElevation = 3.dp
            ) {
                // Lists every HomeStats entry in declaration order; the current one is found by
                // equality with sortMode and drawn as selected.
                HomeStats.entries.forEach { mode ->
                    FilterChip(mode.icon, mode.label, mode == sortMode) {
                        // Order matters little for correctness, but the menu is closed last so the
                        // callback runs while the item is still shown.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onSortChange(mode)
                        expanded = false
                    }
                }
            }
        }
    }
}

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primaryContainer,
        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.primary)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
fun FilterChip(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Padding comes before clip and background, so the tinted rounded highlight is inset 6 dp from
    // the menu edges; unselected items keep the same padding so labels line up.
    val itemModifier = if (selected) {
        Modifier.padding(horizontal = 6.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(
                MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f),
                RectangleShape
            )
    } else {
        Modifier.padding(horizontal = 6.dp)
    }
    DropdownMenuItem(
        text = {
            Text(
                text = label,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
            )
        },
        onClick = onClick,
        modifier = itemModifier,
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
        },
        trailingIcon = {
            if (selected) {
                Icon(imageVector = Icons.Default.Check, contentDescription = null)
            }
        },
        contentPadding = PaddingValues(14.dp)
    )
}

@Composable
fun TintedLabel(text: String, color: Color, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = TagShape,
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.55f)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = color,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
fun AnimatedPanel(
    backgroundColor: Color,
    borderColor: Color,
    accentColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts false and is flipped after the first composition so AnimatedVisibility sees a
    // hidden-to-visible change and plays its enter transition; starting true would show the panel
    // without animating.
    val inPosition = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { inPosition.value = true }
    AnimatedVisibility(
        visible = inPosition.value,
        modifier = modifier,
        enter = fadeIn(tween(400)) + expandVertically(tween(400), expandFrom = Alignment.Bottom)
    ) {
        Surface(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            shape = PillShape,
            color = backgroundColor,
            contentColor = textColor,
            border = BorderStroke(1.dp, borderColor)
        ) {
            Box(Modifier.padding(12.dp).background(accentColor, CircleShape))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NavigationTab(
    track: HomeTrack,
    subtitle: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onMore: () -> Unit
) {
    // The now-playing flag drives every styling choice below: shape, fill, elevation and extra
    // vertical spacing all change together.
    val isNowPlaying = track.isNowPlaying
    val contentColor = if (isNowPlaying) {
        MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }
    val shape = if (isNowPlaying) SelectedRowShape else RowShape
    // Other rows use a transparent fill so they blend with the list background and only the
    // playing row stands out.
    val containerColor = if (isNowPlaying) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
    val tonalElevation = if (isNowPlaying) 1.dp else 0.dp
    val rowModifier = if (isNowPlaying) {
        Modifier.fillMaxWidth().padding(vertical = 4.dp)
    } else {
        Modifier.fillMaxWidth()
    }
    Surface(
        modifier = rowModifier.combinedClickable(onLongClick = onLongClick, onClick = onClick),
        shape = shape,
        color = containerColor,
        tonalElevation = tonalElevation
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = track.name, color = contentColor)
            Text(text = subtitle, color = contentColor)
            IconButton(onClick = onMore) {
                Icon(imageVector = Icons.Default.MoreVert, contentDescription = null, tint = contentColor)
            }
        }
    }
}

@Composable
fun animateLongValue(p: Long): Long {
    // Remembered once per call site, so a new target animates from the value last reached rather
    // than from zero; only the first composition counts up from 0.
    val animatable = remember { Animatable(0.0f) }
    // A new p restarts the effect, cancelling any animation still in progress and continuing from
    // the current animated value.
    LaunchedEffect(p) { animatable.animateTo(p.toFloat()) }
    // Reading value during composition makes each animation frame recompose the caller; the float
    // is truncated toward zero when turned back into a Long.
    return animatable.value.toLong()
}
