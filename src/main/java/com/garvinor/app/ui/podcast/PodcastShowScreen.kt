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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.common.safeDrawingBottomPadding
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer

// Every composable lambda here captures something or is one of the first commit's
// ComposableSingletons$PodcastShowScreenKt lambdas (that class name is taken).

/** A podcast show (`Screen.PodcastShow`): its artwork and description, "Play latest", and its episodes (paged). */
@Composable
fun PodcastShowScreen(
    showId: String,
    onBack: () -> Unit,
    viewModel: PodcastShowViewModel = hiltViewModel(),
) {
    LaunchedEffect(showId) { viewModel.load(showId) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val chrome by LocalMusicPlayer.current.chromeState.collectAsStateWithLifecycle()
    val show = state.show

    Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
        ExpressiveHeader(
            title = show?.title ?: stringResource(R.string.podcasts_title),
            subtitle = show?.publisher,
            onBack = onBack,
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 6.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current + safeDrawingBottomPadding()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            if (show != null) {
                item(key = "show_header") {
                    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.size(112.dp).clip(RoundedCornerShape(20.dp))) {
                                ArtworkImage(show.title, show.publisher.orEmpty(), show.artworkUrl, Icons.Filled.Mic, Modifier.fillMaxSize())
                            }
                            Spacer(Modifier.width(16.dp))
                            // Plays the newest episode, with the loaded ones queued after it.
                            Button(
                                onClick = { state.episodes.firstOrNull()?.let(viewModel::playEpisode) },
                                enabled = state.episodes.isNotEmpty(),
                                content = `ComposableSingletons$PodcastShowScreenKt`.`lambda$1303840441`,
                            )
                        }
                        show.description?.takeIf { it.isNotBlank() }?.let {
                            Spacer(Modifier.height(10.dp))
                            Text(it, maxLines = 5, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            }
            when {
                state.isLoading && state.episodes.isEmpty() -> item(key = "show_loading") {
                    ExpressiveLoadingIndicator(Modifier.fillMaxWidth().padding(40.dp), label = show?.title)
                }
                state.error != null && state.episodes.isEmpty() -> item(key = "show_error") {
                    Column(Modifier.padding(16.dp)) {
                        Text(state.error.orEmpty(), color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium)
                        TextButton(onClick = { viewModel.load(showId, forceRefresh = true) },
                            content = `ComposableSingletons$PodcastShowScreenKt`.`lambda$-834823769`)
                    }
                }
                state.episodes.isEmpty() -> item(key = "show_empty", content = `ComposableSingletons$PodcastShowScreenKt`.`lambda$928134203`)
                else -> {
                    item(key = "episodes_header", content = `ComposableSingletons$PodcastShowScreenKt`.`lambda$474436122`)
                    itemsIndexed(state.episodes, key = { _, episode -> episode.videoId }) { index, episode ->
                        PodcastEpisodeRow(
                            episode,
                            groupPositionFor(index, state.episodes.size),
                            chrome.isPlaying && chrome.current?.videoId == episode.videoId,
                            state.progress[episode.videoId],
                            onClick = { viewModel.playEpisode(episode) },
                            modifier = Modifier.padding(horizontal = 16.dp),
                        )
                    }
                    if (state.hasMore) {
                        item(key = "episodes_more") {
                            Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                                if (state.isLoadingMore) {
                                    ExpressiveInlineLoadingIndicator()
                                } else {
                                    TextButton(onClick = viewModel::loadMore,
                                        content = `ComposableSingletons$PodcastShowScreenKt`.`lambda$1642994562`)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
