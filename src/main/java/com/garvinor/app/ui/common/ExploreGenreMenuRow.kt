package com.garvinor.app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * "Explore genre" in a track's menu: the track's genre is looked up ([GenreRowViewModel]); once
 * found, a tap hands it to the genres explorer ([ExploreGenreMenuViewModel]), which opens the
 * Genres screen on it. Nothing shows when the track has no genre.
 */
@Composable
fun ExploreGenreMenuRow(
    trackName: String,
    artistName: String,
    onDone: () -> Unit,
    genreRow: GenreRowViewModel = hiltViewModel(),
    explore: ExploreGenreMenuViewModel = hiltViewModel(),
) {
    var genre by remember(trackName, artistName) { mutableStateOf<String?>(null) }
    var loading by remember(trackName, artistName) { mutableStateOf(true) }
    LaunchedEffect(trackName, artistName) {
        genre = runCatching { genreRow.genreResolver.resolve(trackName, artistName) }.getOrNull()?.takeIf { it.isNotBlank() }
        loading = false
    }
    val found = genre
    if (found == null && !loading) return
    ListItem(
        headlineContent = { Text(if (found != null) "Explore $found" else "Explore genre") },
        supportingContent = if (found == null) ({ Text("Looking up the genre…") }) else null,
        leadingContent = { Icon(Icons.Filled.Explore, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
        modifier = if (found != null) Modifier.clickable { explore.explore(found); onDone() } else Modifier,
    )
}
