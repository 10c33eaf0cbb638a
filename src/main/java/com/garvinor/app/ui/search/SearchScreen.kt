package com.garvinor.app.ui.search

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer
import java.util.Locale

/**
 * Search (route [com.garvinor.app.ui.navigation.Screen.Search]): a query field with suggestions,
 * the recent searches while it is empty, and results on one tab at a time (tracks, artists,
 * albums, playlists, Last.fm users). A track plays; an artist, album or playlist opens its page.
 */
@Composable
fun SearchScreen(
    onBack: () -> Unit = {},
    onOpenArtist: (String, String?) -> Unit = { _, _ -> },
    onOpenAlbum: (String, String, String?) -> Unit = { _, _, _ -> },
    onOpenPlaylist: (String) -> Unit = {},
    viewModel: SearchViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val playbackState = LocalMusicPlayer.current.chromeState.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    val menuTarget = remember { mutableStateOf<TrackMenuTarget?>(null) }
    val miniTrayItem = remember { mutableStateOf<SearchResultItem?>(null) }
    val state = uiState.value

    Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
        ExpressiveHeader(title = "Search", onBack = onBack)
        SearchField(state.query, viewModel, focusManager)
        SearchTabs(state.tab, remember(viewModel) { SetTabReference(viewModel) })
        // Suggestions take priority over results, but only when there is at least one.
        val showSuggestions = state.isShowingSuggestions && state.suggestions.isNotEmpty()
        val bottom = 24.dp + LocalMiniPlayerScrollClearance.current
        when {
            showSuggestions -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 8.dp, bottom = bottom),
            ) {
                suggestionItems(recentMatches(state), state.suggestions, focusManager, viewModel, uiState)
            }
            state.query.isBlank() -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 8.dp, bottom = bottom),
            ) {
                recentSearchItems(state.recentSearches, focusManager, viewModel)
            }
            state.status == SearchStatus.LOADING -> ExpressiveLoadingIndicator(
                modifier = Modifier.fillMaxSize(),
                label = androidx.compose.ui.res.stringResource(com.garvinor.app.R.string.searching),
            )
            state.status == SearchStatus.EMPTY -> Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.TopCenter) {
                Text(
                    "No results for \"${state.query}\"",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            state.status == SearchStatus.RESULTS -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 4.dp, bottom = bottom),
            ) {
                val results = state.results
                val slot = ResultItemSlot(
                    results, uiState, onOpenArtist, onOpenAlbum, onOpenPlaylist, viewModel,
                    playbackState, miniTrayItem, menuTarget,
                )
                items(
                    count = results.size,
                    key = ResultKey({ item -> "${item?.entityId}|${item?.name}|${item?.artist}" }, results),
                    contentType = ResultContentType({ state.tab }, results),
                ) { index -> slot(this, index) }
            }
        }
    }

    menuTarget.value?.let { target ->
        TrackMenuSheet(target = target, onDismiss = { menuTarget.value = null })
    }
    miniTrayItem.value?.let { item ->
        SearchMiniTray(item, onPlay = { viewModel.playResult(item) }, onDismiss = { miniTrayItem.value = null })
    }
}

/** Up to three earlier searches containing the typed text, ignoring case; none for a blank query. */
private fun recentMatches(state: SearchUiState): List<String> {
    val needle = state.query.trim().lowercase(Locale.ROOT)
    if (needle.isEmpty()) return emptyList()
    return state.recentSearches.filter { it.lowercase(Locale.ROOT).contains(needle) }.take(3)
}

private fun LazyListScope.suggestionItems(
    recent: List<String>,
    suggestions: List<String>,
    focusManager: FocusManager,
    viewModel: SearchViewModel,
    uiState: State<SearchUiState>,
) {
    val recentContent = SearchRecentItemContent(recent, focusManager, viewModel, uiState)
    items(
        count = recent.size,
        key = ItemKeyLookupAlt({ "recent:$it" }, recent),
        contentType = ItemTypeLookupAlt(NoItemType, recent),
    ) { index -> recentContent.invoke(this, index) }
    // Suggestions already shown as recent searches are not repeated.
    val rest = suggestions.filterNot { s -> recent.any { it.equals(s, ignoreCase = true) } }
    val slot = SuggestionItemSlot(rest, focusManager, viewModel, uiState)
    items(
        count = rest.size,
        key = SuggestionKey({ "suggestion:$it" }, rest),
        contentType = SuggestionContentType(SuggestionNullContentType, rest),
    ) { index -> slot(this, index) }
}

private fun LazyListScope.recentSearchItems(recent: List<String>, focusManager: FocusManager, viewModel: SearchViewModel) {
    if (recent.isEmpty()) return
    item(key = "recent_header") {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Recent searches",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )
            TextButton(
                onClick = remember(viewModel) { ClearRecentSearchesReference(viewModel) },
                content = ComposableSingletonsSearchScreenKt.lambda_1864905219,
            )
        }
    }
    val slot = RecentSearchItemSlot(recent, focusManager, viewModel)
    items(
        count = recent.size,
        key = ItemKeyLookup({ "recent:$it" }, recent),
        contentType = ItemTypeLookup(NoItemType, recent),
    ) { index -> slot(this, index) }
    item(key = "recent_footer", content = ComposableSingletonsSearchScreenKt.lambda_972096231)
}

@Composable
private fun SearchField(query: String, viewModel: SearchViewModel, focusManager: FocusManager) {
    OutlinedTextField(
        value = query,
        onValueChange = remember(viewModel) { SetQueryReference(viewModel) },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        placeholder = { Text("Songs, artists, albums, playlists, users") },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = if (query.isNotEmpty()) {
            {
                IconButton(
                    onClick = remember(viewModel) { ClearQueryReference(viewModel) },
                    content = ComposableSingletonsSearchScreenKt.lambda_1549509582,
                )
            }
        } else {
            null
        },
        singleLine = true,
        shape = RoundedCornerShape(28.dp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            focusManager.clearFocus()
            viewModel.executeSearch(query)
        }),
    )
}

@Composable
private fun SearchTabs(selected: SearchTab, onSelect: (SearchTab) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SearchTab.entries.forEach { tab ->
            FilterChip(
                selected = tab == selected,
                onClick = { onSelect(tab) },
                label = { Text(tab.label()) },
            )
        }
    }
}

private fun SearchTab.label(): String = when (this) {
    SearchTab.TRACKS -> "Tracks"
    SearchTab.ARTISTS -> "Artists"
    SearchTab.ALBUMS -> "Albums"
    SearchTab.PLAYLISTS -> "Playlists"
    SearchTab.USERS -> "Users"
}

/**
 * A suggestion or a recent search matching the query: a tap searches it, the arrow fills it into
 * the query. The typed part is highlighted.
 */
@Composable
fun SuggestionRow(text: String, query: String, isRecent: Boolean, onClick: () -> Unit, fillOnly: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 20.dp, end = 8.dp, top = 2.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            if (isRecent) Icons.Filled.History else Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            highlighted(text, query, MaterialTheme.colorScheme.primary),
            modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge,
        )
        IconButton(onClick = fillOnly, content = ComposableSingletonsSearchScreenKt.lambda_978964281)
    }
}

/** The first case-insensitive occurrence of [query] in [text], bold in [accent]. */
private fun highlighted(text: String, query: String, accent: androidx.compose.ui.graphics.Color): AnnotatedString {
    val needle = query.trim()
    val start = if (needle.isEmpty()) -1 else text.indexOf(needle, ignoreCase = true)
    if (start < 0 || start + needle.length > text.length) return AnnotatedString(text)
    return buildAnnotatedString {
        append(text.substring(0, start))
        withStyle(SpanStyle(color = accent, fontWeight = FontWeight.Bold)) { append(text.substring(start, start + needle.length)) }
        append(text.substring(start + needle.length))
    }
}

/** A recent search: a tap searches it again, the cross removes it from the history. */
@Composable
fun RecentSearchRow(query: String, onClick: () -> Unit, removeClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 20.dp, end = 8.dp, top = 2.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.History, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(
            query,
            modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge,
        )
        IconButton(onClick = removeClick, content = ComposableSingletonsSearchScreenKt.lambda_810681045)
    }
}

/**
 * One result: a tap opens it (a track plays), a long press shows a track in the mini tray and
 * the menu button opens its menu. Users open their Last.fm page instead of a menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultRow(
    item: SearchResultItem,
    tab: SearchTab,
    isPlaying: Boolean,
    onOpen: () -> Unit,
    onPlay: () -> Unit,
    onMenu: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Row(
        modifier = modifier.fillMaxWidth()
            .combinedClickable(onClick = onOpen, onLongClick = if (tab == SearchTab.TRACKS) onPlay else onMenu)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val icon = when (tab) {
            SearchTab.TRACKS -> Icons.Filled.MusicNote
            SearchTab.ARTISTS, SearchTab.USERS -> Icons.Filled.Person
            SearchTab.ALBUMS -> Icons.Filled.Album
            SearchTab.PLAYLISTS -> Icons.Filled.QueueMusic
        }
        val round = tab == SearchTab.ARTISTS || tab == SearchTab.USERS
        ArtworkImage(
            trackName = item.name,
            artistName = item.artist.orEmpty(),
            artworkUrl = item.imageUrl,
            icon = icon,
            modifier = Modifier.size(48.dp).clip(if (round) CircleShape else RoundedCornerShape(10.dp)),
        )
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                item.name,
                color = if (isPlaying) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (isPlaying) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Null and blank parts are dropped, so no stray separator shows.
            val subtitle = listOfNotNull(item.artist, item.subtitle).filter { it.isNotBlank() }.joinToString(" · ")
            if (subtitle.isNotEmpty()) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        if (tab == SearchTab.USERS) {
            IconButton(onClick = {
                val url = item.url?.takeIf { it.isNotBlank() } ?: "https://www.last.fm/user/${item.name}"
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }) { Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = "Open profile") }
        } else {
            IconButton(onClick = onMenu) { Icon(Icons.Filled.MoreVert, contentDescription = "More options") }
        }
    }
}

/** A track picked by a long press: its artwork and names, and a button that plays it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SearchMiniTray(item: SearchResultItem, onPlay: () -> Unit, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 28.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ArtworkImage(
                trackName = item.name,
                artistName = item.artist.orEmpty(),
                artworkUrl = item.imageUrl,
                icon = Icons.Filled.MusicNote,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)),
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = 14.dp)) {
                Text(item.name, style = MaterialTheme.typography.titleMedium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                item.artist?.let {
                    Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                }
            }
            FilledTonalButton(onClick = {
                onPlay()
                onDismiss()
            }) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Text("Play")
            }
        }
    }
}
