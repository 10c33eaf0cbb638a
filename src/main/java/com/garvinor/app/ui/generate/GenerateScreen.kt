package com.garvinor.app.ui.generate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R

/** Last.fm periods for the top-tracks mode, in the API's words. */
private val PERIODS = listOf("overall", "7day", "1month", "3month", "6month", "12month")

/**
 * The Create screen: pick a mode, fill its seed, and generate. The mix is saved as a playlist,
 * which is then opened (its page plays and shuffles it); a seed sent from a track's or artist's
 * "start mix" arrives through the view model and ends the same way.
 */
@Composable
fun GenerateScreen(
    onOpenPlaylist: (Long?) -> Unit,
    onBack: () -> Unit,
    viewModel: GenerateViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(state.savedPlaylistId) {
        val id = state.savedPlaylistId ?: return@LaunchedEffect
        viewModel.onPlaylistOpened()
        onOpenPlaylist(id)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.gen_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.gen_back_cd)) }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(GenerateMode.entries) { mode ->
                ModeCard(mode, selected = state.selectedMode == mode, onClick = { viewModel.selectMode(mode) })
            }
            item { SeedInputs(state, viewModel) }
            item {
                Text(stringResource(R.string.gen_track_count, state.trackCount), style = MaterialTheme.typography.labelLarge)
                Slider(
                    value = state.trackCount.toFloat(),
                    onValueChange = { viewModel.setTrackCount(it.toInt()) },
                    valueRange = 5f..100f,
                )
            }
            state.error?.let { error ->
                item {
                    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(error, Modifier.weight(1f), color = MaterialTheme.colorScheme.onErrorContainer)
                            TextButton(onClick = viewModel::clearError, content = ComposableSingletonsGenerateScreen.lambda_dismiss_label)
                        }
                    }
                }
            }
            item {
                Button(
                    onClick = viewModel::generatePlaylist,
                    enabled = state.selectedMode != null && !state.isGenerating,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    if (state.isGenerating) {
                        CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                        Text(state.loadingMessage, Modifier.padding(start = 8.dp))
                    } else {
                        Text(stringResource(R.string.gen_create))
                    }
                }
            }
        }
    }
}

@Composable
private fun ModeCard(mode: GenerateMode, selected: Boolean, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(mode.labelRes), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(mode.descriptionRes), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The inputs of the selected mode: period, seed track, seed artist or tag. */
@Composable
private fun SeedInputs(state: GenerateUiState, viewModel: GenerateViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when (state.selectedMode) {
            GenerateMode.TOP -> LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(PERIODS) { period ->
                    FilterChip(
                        selected = state.period == period,
                        onClick = { viewModel.setPeriod(period) },
                        label = { Text(period) },
                    )
                }
            }
            GenerateMode.SIMILAR_TRACKS -> {
                OutlinedTextField(
                    value = state.seedTrackName,
                    onValueChange = viewModel::setSeedTrackName,
                    label = ComposableSingletonsGenerateScreen.lambda_track_name_hint_label,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = state.seedArtistName,
                    onValueChange = viewModel::setSeedArtistName,
                    label = ComposableSingletonsGenerateScreen.lambda_artist_name_hint_label,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row {
                    TextButton(onClick = viewModel::searchTracks, content = ComposableSingletonsGenerateScreen.lambda_search_label)
                    TextButton(onClick = viewModel::loadTopTracks, content = ComposableSingletonsGenerateScreen.lambda_top_tracks_label)
                }
                if (state.isSearchingSeed) CircularProgressIndicator()
                state.seedTrackResults.forEach { track ->
                    ListItem(
                        headlineContent = { Text(track.name) },
                        supportingContent = { Text(track.artist) },
                        modifier = Modifier.clickable { viewModel.pickSeedTrack(track) },
                    )
                }
            }
            GenerateMode.SIMILAR_ARTISTS -> {
                OutlinedTextField(
                    value = state.seedArtistQuery,
                    onValueChange = viewModel::setSeedArtistQuery,
                    label = ComposableSingletonsGenerateScreen.lambda_artist_name_hint_label_sim,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row {
                    TextButton(onClick = viewModel::searchArtists, content = ComposableSingletonsGenerateScreen.lambda_go_sim)
                    TextButton(onClick = viewModel::loadTopArtists, content = ComposableSingletonsGenerateScreen.lambda_top_artists_label)
                }
                if (state.isSearchingSeed) CircularProgressIndicator()
                state.seedArtistResults.forEach { name ->
                    ListItem(
                        headlineContent = { Text(name) },
                        modifier = Modifier.clickable { viewModel.pickSeedArtist(name) },
                    )
                }
            }
            GenerateMode.TAG -> OutlinedTextField(
                value = state.tagInput,
                onValueChange = viewModel::setTagInput,
                label = ComposableSingletonsGenerateScreen.lambda_tag_hint_label,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            else -> Unit
        }
    }
}
