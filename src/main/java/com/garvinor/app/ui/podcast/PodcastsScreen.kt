/*
 * Renders the podcasts screen: a header with a refresh action, then either a disabled placeholder
 * or a lazy list driven by the view model's UI state. PodcastsScreen collects the view model state
 * and the player's chrome state, then passes the current video id and playing flag down to
 * PodcastsContent, along with callbacks that lead back to the view model. PodcastsContent picks
 * one branch per composition: search results while the query is non-blank, otherwise loading,
 * error, empty or the shelves. PodcastShelfSection draws one shelf's title, shows and episodes.
 */
package com.garvinor.app.ui.podcast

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastShelf
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.common.safeHorizontalContentPadding
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer

/**
 * The view model comes from hiltViewModel, so it is scoped to the current navigation entry or
 * owner, and callers can omit every argument.
 */
@Composable
fun PodcastsScreen(
    onBack: () -> Unit = {},
    onOpenShow: (String) -> Unit = {},
    viewModel: PodcastsViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates in the
    // background are picked up when the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val playerController = LocalMusicPlayer.current
    // When nothing is loaded, current is null, so the video id passed down is null and no episode
    // matches it.
    val playbackChrome by playerController.chromeState.collectAsStateWithLifecycle()

    Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
        // The refresh action is remembered with viewModel as its key, so the same action object is
        // reused across recompositions until the view model changes.
        ExpressiveHeader(
            title = stringResource(R.string.podcasts_title),
            subtitle = stringResource(R.string.podcasts_subtitle),
            onBack = onBack,
            actions = {
                HeaderActionIcon(Icons.Filled.Refresh, "Refresh", remember(viewModel) { RefreshViewModelAction(viewModel) })
            },
        )

        // When disabled, neither the search field nor the shelves are composed, so the query and
        // play callbacks cannot be reached.
        if (!uiState.enabled) {
            PodcastsDisabledState()
        } else {
            // Each play callback passes the list its episode came from, search results or that
            // shelf's episodes, so the view model gets the matching context. The search callback
            // reads uiState as captured in this composition.
            PodcastsContent(
                state = uiState,
                playbackVideoId = playbackChrome.current?.videoId,
                isPlaying = playbackChrome.isPlaying,
                onQueryChange = viewModel::onQueryChange,
                onClearQuery = viewModel::clearQuery,
                onRetry = viewModel::refresh,
                onOpenShow = onOpenShow,
                onPlayEpisode = { episode -> viewModel.playEpisode(episode, uiState.searchResults) },
                onPlayShelfEpisode = { shelf, episode -> viewModel.playEpisode(episode, shelf.episodes) },
            )
        }
    }
}

@Composable
private fun PodcastsDisabledState() {
    // Arrangement.Center in a full-size LazyColumn centres the single item vertically.
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
        // The empty-shelves branch reuses this same item content, so both states look the same.
        item(key = "podcasts_disabled", content = `ComposableSingletons$PodcastsScreenKt`.`lambda$2995873`)
    }
}

@Composable
private fun PodcastsContent(
    state: PodcastsUiState,
    playbackVideoId: String?,
    isPlaying: Boolean,
    onQueryChange: (String) -> Unit,
    onClearQuery: () -> Unit,
    onRetry: () -> Unit,
    onOpenShow: (String) -> Unit,
    onPlayEpisode: (PodcastEpisode) -> Unit,
    onPlayShelfEpisode: (PodcastShelf, PodcastEpisode) -> Unit,
) {
    // The bottom padding adds the mini-player clearance and the bottom inset to 24dp. With a 64dp
    // clearance and a 24dp inset, the last row can scroll to 112dp above the bottom edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .safeHorizontalContentPadding(),
        contentPadding = PaddingValues(
            top = 10.dp,
            bottom = 24.dp + LocalMiniPlayerScrollClearance.current + com.garvinor.app.ui.common.safeDrawingBottomPadding(),
        ),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        val clearLabel = "Clear"
        // The search field is always the first item and keeps a fixed key, so the lazy list treats
        // it as the same item while the branches below swap.
        item(key = "podcast_search") {
            OutlinedTextField(
                value = state.query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                placeholder = `ComposableSingletons$PodcastsScreenKt`.`lambda$133176778`,
                leadingIcon = `ComposableSingletons$PodcastsScreenKt`.`lambda$-2001233973`,
                trailingIcon = {
                    if (state.query.isNotEmpty()) {
                        // This checks isNotEmpty, while the branch below checks isNotBlank. A
                        // query of "  " therefore shows the clear button but still lists the
                        // shelves.
                        IconButton(onClick = onClearQuery) {
                            Icon(Icons.Filled.Close, contentDescription = clearLabel)
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                singleLine = true,
            )
        }

        when {
            // Branch order matters: any non-blank query hides the shelves, even while they load or
            // have failed.
            state.query.isNotBlank() -> {
                when {
                    // An ongoing search wins over results already held, so stale results are not
                    // shown mid-search.
                    state.isSearching -> {
                        item(key = "podcast_searching", content = `ComposableSingletons$PodcastsScreenKt`.`lambda$-1875749395`)
                    }
                    state.searchResults.isEmpty() -> {
                        item(key = "podcast_search_empty", content = `ComposableSingletons$PodcastsScreenKt`.`lambda$-1760725724`)
                    }
                    else -> {
                        // episodeContent is built once, outside itemsIndexed, then called with the
                        // item scope and index for each row.
                        val episodeContent = EpisodeItemContent(state.searchResults, state, isPlaying, playbackVideoId, onPlayEpisode)
                        // Adding the index keeps keys unique when results repeat a video id. For
                        // example, id x at positions 0 and 3 gives "search:x:0" and "search:x:3",
                        // and LazyColumn rejects duplicate keys.
                        itemsIndexed(state.searchResults, key = { index, episode -> "search:${episode.videoId}:$index" }) { index, _ ->
                            episodeContent(this, index)
                        }
                    }
                }
            }
            // The loading item shows only when there are no shelves, so a refresh with shelves
            // present keeps them visible.
            state.isLoading && state.shelves.isEmpty() -> {
                item(key = "podcast_loading", content = `ComposableSingletons$PodcastsScreenKt`.`lambda$-335507297`)
            }
            // Likewise, an error replaces the list only when no shelves exist. Otherwise the
            // existing shelves stay and the error is not shown.
            state.error != null && state.shelves.isEmpty() -> {
                item(key = "podcast_error") {
                    Column(Modifier.padding(16.dp)) {
                        Text(stringResource(R.string.podcasts_load_fail), style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(6.dp))
                        Text(
                            state.error ?: "",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Spacer(Modifier.height(12.dp))
                        TextButton(onClick = onRetry, content = `ComposableSingletons$PodcastsScreenKt`.`lambda$-417549811`)
                    }
                }
            }
            // This branch is reached only when the shelves are empty and no load or error is
            // pending.
            state.shelves.isEmpty() -> {
                item(key = "podcast_empty", content = `ComposableSingletons$PodcastsScreenKt`.`lambda$2995873`)
            }
            else -> {
                val shelfContent = ShelfItemContent(state.shelves, onOpenShow, onPlayShelfEpisode)
                // Each item is keyed by its shelf's title, so item state follows a shelf when the
                // shelves reorder.
                items(state.shelves.size, key = { index -> state.shelves[index].title }) { index -> shelfContent(this, index) }
            }
        }
    }
}

/**
 * Draws one shelf in order: title, show row, then episodes. Each part is skipped when its data is
 * blank or empty.
 */
@Composable
internal fun PodcastShelfSection(
    shelf: PodcastShelf,
    onOpenShow: (String) -> Unit,
    onPlayEpisode: (PodcastEpisode) -> Unit,
) {
    Column(Modifier.padding(vertical = 6.dp)) {
        // A blank title drops only the heading; the shows and episodes still render.
        if (shelf.title.isNotBlank()) {
            Text(
                shelf.title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        if (shelf.shows.isNotEmpty()) {
            // Opening a show passes only its showId up to onOpenShow.
            PodcastShowRow(shelf.shows, { show ->
                onOpenShow(show.showId)
            })
        }
        if (shelf.episodes.isNotEmpty()) {
            Column(Modifier.padding(horizontal = 16.dp)) {
                // Unlike the search list, these rows get constant false and null instead of the
                // player's state. groupPositionFor receives the index and the list size.
                shelf.episodes.forEachIndexed { index, episode ->
                    PodcastEpisodeRow(
                        episode,
                        groupPositionFor(index, shelf.episodes.size),
                        false,
                        null,
                        onClick = { onPlayEpisode(episode) },
                    )
                    // The spacer follows every episode, the last one included, so 6dp trails the
                    // list.
                    Spacer(Modifier.height(6.dp))
                }
            }
        }
    }
}
