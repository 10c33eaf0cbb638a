package com.garvinor.app.ui.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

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
