package com.garvinor.app.ui.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

/** "Start mix" from a track: the Create screen opens with the track as its seed. */
@Composable
fun StartMixMenuItem(
    trackName: String,
    artistName: String,
    onDone: () -> Unit,
    viewModel: StartMixMenuViewModel = hiltViewModel(),
) {
    DropdownMenuItem(
        text = { Text("Start mix") },
        leadingIcon = { Icon(Icons.Filled.AutoAwesome, null) },
        onClick = { viewModel.startMix(trackName, artistName); onDone() },
    )
}

/** "Don't recommend": the track leaves the discover feed and generated mixes. */
@Composable
fun ExcludeFromRecommendationsMenuItem(
    trackName: String,
    artistName: String,
    onDone: () -> Unit,
    viewModel: RecommendationExclusionMenuViewModel = hiltViewModel(),
) {
    DropdownMenuItem(
        text = { Text("Don't recommend") },
        leadingIcon = { Icon(Icons.Filled.Block, null) },
        onClick = { viewModel.exclude(trackName, artistName); onDone() },
    )
}

/** "Refresh artwork": looks the cover up again past the cache. */
@Composable
fun RefreshArtworkMenuItem(
    name: String,
    artist: String,
    onDone: () -> Unit,
    viewModel: ArtworkViewModel = hiltViewModel(),
) {
    DropdownMenuItem(
        text = { Text("Refresh artwork") },
        leadingIcon = { Icon(Icons.Filled.Image, null) },
        onClick = { viewModel.refresh(name, artist); onDone() },
    )
}
