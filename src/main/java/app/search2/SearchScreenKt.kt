/*
 * Renders a search screen from a view model's UI state and the player's playback state: a top bar
 * with square top and 24 dp rounded bottom corners, then exactly one of three bodies. The three
 * bodies are history-matched suggestions, a crossfading results view, or an empty-state list. The
 * row composables here (history rows, highlighted suggestions, filter chips, result rows and
 * cards) take plain callbacks, so every action flows back up to SearchScreen or the view model.
 * SearchScreen's only local state is the track whose menu sheet is open, set from a results
 * callback and cleared on dismiss.
 */
package app.search2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Album
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material.icons.rounded.NorthWest
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.ArtworkImage
import app.common.TrackMenuSheet
import app.common.glassSource
import app.common.statusBarTopPadding
import app.components.MoreOptionsButton
import app.glass.LocalGlassEnabled
import app.glass.glass
import app.model.SearchItem
import app.model.SearchTab
import app.sheet.TrackMenuOptions
import app.sheet.TrackMenuTarget
import app.theme.hairlineBorder
import app.ui.LocalNavigate
import app.ui.LocalPlayerController
import app.ui.LocalTopBarHeight
import app.ui.PlayingIndicator
import java.util.Locale

@Composable
fun SearchScreen(
    onBack: () -> Unit = {},
    onOpenRequest: (String, String) -> Unit = { _, _ -> },
    onOpenTrack: (String, String, String) -> Unit = { _, _, _ -> },
    viewModel: SearchViewModel = viewModel()
) {
    // Both flows are collected as Compose state, so any new UI state or playback update recomposes
    // the whole screen and picks which body to show.
    val state by viewModel.uiState.collectAsState()
    val playerState by LocalPlayerController.current.playbackState.collectAsState()
    // Holds the target for the track menu sheet. Results set it through the callback passed to
    // SearchResultsContent, and the sheet's onDismiss resets it to null, which removes the sheet.
    var menuTrack by remember { mutableStateOf<TrackMenuTarget?>(null) }
    val openRoute = LocalNavigate.current
    val focusManager = LocalFocusManager.current
    val glassEnabled = LocalGlassEnabled.current
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth().glass(topCornerShape, glassEnabled),
            shape = topCornerShape,
            color = MaterialTheme.colorScheme.surfaceContainerHigh,
            tonalElevation = 2.dp
        ) {
            SearchTopBar(viewModel, onBack, state, focusManager, glassEnabled)
        }
        Box(modifier = Modifier.fillMaxSize().glassSource()) {
            val query = state.query
            // Suggestions need both the flag and a non-empty list. If the flag is set but the list
            // is empty, control falls through to the results or empty-state branch.
            val showSuggestions = state.isShowingSuggestions && state.suggestions.isNotEmpty()
            // Branch order sets priority: suggestions win even over a non-blank query, and the
            // empty state is shown only when the query is blank or whitespace.
            when {
                showSuggestions -> {
                    // Up to three earlier searches containing the typed text
                    val matches = remember(state.query, state.history) {
                        // Locale.ROOT keeps lowercasing independent of the device language, so the
                        // same query matches the same history entries everywhere. A query of only
                        // spaces trims to empty and yields no matches. For example, "Ro" against
                        // [Rock mix, rolling, Pop, Robot, Rose] gives [Rock mix, rolling, Robot].
                        val needle = state.query.trim().lowercase(Locale.ROOT)
                        if (needle.isEmpty()) {
                            emptyList()
                        } else {
                            state.history.filter { it.lowercase(Locale.ROOT).contains(needle) }.take(3)
                        }
                    }
                    // Top inset is status bar padding plus top bar height plus 24 dp. The
                    // suggestion list ends with 8 dp at the bottom, while the empty-state list
                    // below uses 12 dp.
                    val topPadding = 24.dp + LocalTopBarHeight.current
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = statusBarTopPadding() + topPadding, bottom = 8.dp)
                    ) {
                        suggestionItems(matches, state, focusManager, viewModel)
                    }
                }
                query.isNotBlank() -> {
                    // The crossfade is keyed on contentState alone, with a 300 ms FastOutSlowIn
                    // tween. Each frame renders with its own captured contentState, so the
                    // outgoing view keeps its old state while fading. The other arguments always
                    // come from the current state.
                    Crossfade(
                        targetState = state.contentState,
                        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                        label = "searchState"
                    ) { contentState ->
                        SearchResultsContent(
                            contentState,
                            state,
                            playerState,
                            onOpenRequest,
                            onOpenTrack,
                            viewModel,
                            { menuTrack = it },
                            openRoute
                        )
                    }
                }
                else -> {
                    val topPadding = 24.dp + LocalTopBarHeight.current
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = statusBarTopPadding() + topPadding, bottom = 12.dp)
                    ) {
                        emptyStateItems(state, viewModel, focusManager)
                    }
                }
            }
        }
    }
    // The sheet is emitted after the Column and only while menuTrack is non-null. It always
    // receives TrackMenuOptions(true) and the source label "Search".
    menuTrack?.let { track ->
        TrackMenuSheet(track, TrackMenuOptions(true), onDismiss = { menuTrack = null }, source = "Search")
    }
}

/**
 * A one-line history entry with a leading history icon and an ellipsized label. Tapping the row
 * calls onClick. The trailing close button calls onRemove instead, because the IconButton handles
 * its own taps.
 */
@Composable
fun InfoRow(label: String, onClick: () -> Unit, onRemove: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Rounded.History,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            label,
            modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge
        )
        IconButton(onClick = onRemove, modifier = Modifier.size(32.dp)) {
            Icon(Icons.Rounded.Close, contentDescription = null)
        }
    }
}

/**
 * A fixed top-level list of 15 genre labels, built once and kept in the order written.
 */
val genres = listOf(
    "Pop", "Rock", "Hip-Hop", "Lo-Fi", "Electronic", "Indie",
    "R&B", "Bollywood", "Jazz", "Metal", "Acoustic", "Chill",
    "Anime", "Classical", "Synthwave"
)

/**
 * Renders the four search tabs as a horizontally scrolling row of pill chips. Each chip's colors
 * and border are picked from two flags: whether it is the selected tab and whether enabled is set.
 */
@Composable
fun FilterTabs(selected: SearchTab, onSelect: (SearchTab) -> Unit, enabled: Boolean, modifier: Modifier = Modifier) {
    val tabs = listOf(
        SearchTab.TRACKS to "Tracks",
        SearchTab.ARTISTS to "Artists",
        SearchTab.ALBUMS to "Albums",
        SearchTab.USERS to "Users"
    )
    Row(
        modifier = modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The remembered interaction source sits inside the loop, so each chip keeps its own
        // source by position. Passing indication = null turns off the press ripple.
        tabs.forEach { (tab, title) ->
            val isSelected = tab == selected
            val interactionSource = remember { MutableInteractionSource() }
            // Four cases: selected and enabled uses primaryContainer at 0.92 alpha, selected alone
            // uses solid primary, enabled alone uses surfaceContainerLow at 0.9, and neither uses
            // the same color at 0.6.
            val containerColor = when {
                isSelected && enabled -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.92f)
                isSelected -> MaterialTheme.colorScheme.primary
                enabled -> MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.9f)
                else -> MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.6f)
            }
            val contentColor = when {
                isSelected && enabled -> MaterialTheme.colorScheme.onPrimaryContainer
                isSelected -> MaterialTheme.colorScheme.onPrimary
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            }
            // Selected and enabled chips get a primary gradient border, unselected enabled chips a
            // faint white gradient, and unselected disabled chips a hairline outline. A selected
            // chip with enabled false gets no border.
            val border = when {
                isSelected && enabled -> BorderStroke(
                    1.dp,
                    Brush.linearGradient(
                        listOf(
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.65f),
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.25f)
                        )
                    )
                )
                enabled -> BorderStroke(
                    1.dp,
                    Brush.linearGradient(listOf(Color.White.copy(alpha = 0.2f), Color.White.copy(alpha = 0.05f)))
                )
                !isSelected -> hairlineBorder(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f))
                else -> null
            }
            // enabled changes only the colors, the border and the glass modifier. The clickable
            // has no enabled flag, so a tap calls onSelect(tab) either way.
            Surface(
                modifier = Modifier.clip(CircleShape)
                    .glass(CircleShape, enabled)
                    .clickable(interactionSource = interactionSource, indication = null) { onSelect(tab) },
                shape = CircleShape,
                color = containerColor,
                border = border
            ) { Text(title, color = contentColor, modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) }
        }
    }
}

/**
 * One list row for a search result. The tab decides the placeholder icon, the artwork shape, the
 * subtitle text and the trailing buttons. selected marks the playing track with bold primary text
 * and a playing indicator.
 */
@Composable
fun ResultItem(
    item: SearchItem,
    tab: SearchTab,
    selected: Boolean = false,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    onMore: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Clicks are turned off for the USERS tab, so user rows respond only to their own icon
    // buttons. A long press calls onLongPress on TRACKS and onMore on ARTISTS and ALBUMS.
    Row(
        modifier = modifier.fillMaxWidth().combinedClickable(
            enabled = tab != SearchTab.USERS,
            onLongClick = if (tab == SearchTab.TRACKS) onLongPress else onMore,
            onClick = onClick
        ).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The when covers all four SearchTab values with no else branch. Adding a tab will not
        // compile until it is handled here and in the subtitle below.
        val placeholderIcon = when (tab) {
            SearchTab.TRACKS -> if (selected) Icons.Rounded.GraphicEq else Icons.Rounded.MusicNote
            SearchTab.ARTISTS -> Icons.Rounded.Person
            SearchTab.ALBUMS -> Icons.Rounded.Album
            SearchTab.USERS -> Icons.Rounded.Person
        }
        Box(modifier = Modifier.size(44.dp)) {
            ArtworkImage(
                item.name,
                item.secondary ?: "",
                item.imageUrl,
                placeholderIcon,
                Modifier.fillMaxSize().clip(
                    if (tab != SearchTab.ARTISTS && tab != SearchTab.USERS) RoundedCornerShape(10.dp) else CircleShape
                )
            )
            if (selected) {
                PlayingIndicator(Modifier.align(Alignment.BottomEnd).padding(2.dp))
            }
        }
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                item.name,
                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
            // For example, a track with secondary "Artist" and detail "3:45" gives "Artist ·
            // 3:45". A user with secondary "Sam" and playCount 1200 gives "Sam · 1200 scrobbles".
            // Albums fall back from detail to secondary, and when every part is null the subtitle
            // is empty.
            val subtitle = when (tab) {
                SearchTab.TRACKS -> listOfNotNull(item.secondary, item.detail).joinToString(" · ")
                SearchTab.ARTISTS -> item.detail ?: ""
                SearchTab.ALBUMS -> item.detail ?: item.secondary ?: ""
                SearchTab.USERS -> listOfNotNull(item.secondary, item.playCount?.let { "$it scrobbles" }).joinToString(" · ")
            }
            // A blank subtitle skips the second Text entirely, so the row shows only the name
            // line.
            if (subtitle.isNotBlank()) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // User rows get two buttons that open the profile URL and its "/library" path. All other
        // tabs get the shared more-options button wired to onMore.
        if (tab == SearchTab.USERS) {
            IconButton(onClick = { openUrl(item, context, "") }) {
                Icon(Icons.Rounded.OpenInNew, contentDescription = null)
            }
            IconButton(onClick = { openUrl(item, context, "/library") }) {
                Icon(Icons.Rounded.LibraryMusic, contentDescription = null)
            }
        } else {
            MoreOptionsButton(onClick = onMore)
        }
    }
}

/**
 * Builds a web URL for a user result and hands it to the system as an ACTION_VIEW intent.
 */
fun openUrl(item: SearchItem, context: Context, path: String) {
    // A blank item.url falls back to the last.fm user page built from item.name.
    val base = item.url.takeIf { it.isNotBlank() } ?: "https://www.last.fm/user/${item.name}"
    // Trailing slashes are stripped before the path is appended, so ".../user/sam/" plus
    // "/library" becomes ".../user/sam/library" with no double slash.
    val full = base.trimEnd('/') + path
    // FLAG_ACTIVITY_NEW_TASK lets the call work from a Context that is not an Activity. Any
    // exception is swallowed, such as when no app can handle the URL, so the tap then does
    // nothing.
    try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(full)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
}

/**
 * Square top corners and 24 dp bottom corners. The top bar Surface uses this shape both for its
 * own outline and for its glass modifier.
 */
val topCornerShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 24.dp, bottomEnd = 24.dp)

/**
 * A suggestion row that highlights where the query appears in text. Tapping the row calls onClick,
 * and the north-west arrow button calls onFill. selected swaps the search icon for a tinted
 * history icon.
 */
@Composable
fun HighlightedText(text: String, query: String, selected: Boolean, onClick: () -> Unit, onFill: () -> Unit) {
    val baseColor = MaterialTheme.colorScheme.onSurface
    val accentColor = MaterialTheme.colorScheme.primary
    // The colors are part of the remember keys, so a theme change rebuilds the styled string
    // rather than reusing stale colors.
    val annotated = remember(text, query, baseColor, accentColor) {
        val needle = query.trim()
        if (needle.isEmpty()) {
            AnnotatedString(text)
        } else {
            // Only the first case-insensitive match is highlighted. Later repeats of the query
            // keep the trailing style.
            val idx = text.indexOf(needle, ignoreCase = true)
            if (idx >= 0) {
                buildAnnotatedString {
                    // end uses the trimmed needle length, and idx comes from a char-by-char
                    // case-insensitive search of the original text, so both index the same string.
                    val end = idx + needle.length
                    // The text splits into up to three spans: the prefix in normal weight, the
                    // match in bold accent color, and the suffix in semi-bold. For example, "Rock
                    // Anthems" with query " roc " trims to "roc", gives idx 0 and end 3, has no
                    // prefix, makes "Roc" bold, and leaves "k Anthems" semi-bold.
                    if (idx > 0) {
                        withStyle(SpanStyle(color = baseColor, fontWeight = FontWeight.Normal)) { append(text.substring(0, idx)) }
                    }
                    withStyle(SpanStyle(color = accentColor, fontWeight = FontWeight.Bold)) { append(text.substring(idx, end)) }
                    if (end < text.length) {
                        withStyle(SpanStyle(color = baseColor, fontWeight = FontWeight.SemiBold)) { append(text.substring(end)) }
                    }
                }
            } else {
                // If the query does not appear in the text, the text is shown unstyled, exactly as
                // with an empty query.
                AnnotatedString(text)
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            if (selected) Icons.Rounded.History else Icons.Rounded.Search,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            annotated,
            modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp)
        )
        IconButton(onClick = onFill, modifier = Modifier.size(32.dp)) {
            Icon(Icons.Rounded.NorthWest, contentDescription = null)
        }
    }
}

/**
 * A card form of a result that shows only the name and, when present, the secondary line. The
 * onClick callback fires on tap.
 */
@Composable
fun ResultCard(item: SearchItem, tab: SearchTab, selected: Boolean = false, onClick: () -> Unit, onLongPress: () -> Unit) {
    val glassEnabled = LocalGlassEnabled.current
    val shape = RoundedCornerShape(20.dp)
    // Selected cards use primaryContainer and unselected cards use surfaceContainerLow. The alpha
    // is higher when glass is on (0.92 or 0.9) than when it is off (0.45 or 0.65).
    val containerColor = if (selected) {
        MaterialTheme.colorScheme.primaryContainer.copy(alpha = if (glassEnabled) 0.92f else 0.45f)
    } else {
        MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = if (glassEnabled) 0.9f else 0.65f)
    }
    // Content switches to onPrimaryContainer only when the card is both selected and glass is on.
    // Otherwise it stays onSurface.
    val contentColor = if (selected && glassEnabled) {
        MaterialTheme.colorScheme.onPrimaryContainer
    } else {
        MaterialTheme.colorScheme.onSurface
    }
    Card(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .glass(shape, glassEnabled)
            .clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = containerColor, contentColor = contentColor)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(item.name)
            item.secondary?.let { Text(it) }
        }
    }
}
